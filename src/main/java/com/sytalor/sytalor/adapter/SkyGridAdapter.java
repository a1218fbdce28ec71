/*
 * Renders the home-page menu grid and turns each tap into navigation. getView binds one ItemEntity
 * per cell: its nameCn text, its icon loaded asynchronously through ImageLoader, and an unread
 * badge from msgCount. It then attaches a click listener that maps the item's menuType to a target
 * screen. The target depends on the isTeacher flag, which is read at click time, so setIsTeacher
 * must be called before the grid is tapped. Several branches also zero a stored badge counter in
 * XsjPreference, and the recording entry runs a runtime-permission flow before it opens its
 * screen.
 */
package com.sytalor.sytalor.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.sytalor.sytalor.R;
import com.sytalor.sytalor.activity.AnswerSureUI;
import com.sytalor.sytalor.activity.AskForLeaveCheckUI;
import com.sytalor.sytalor.activity.BabyRollCallUI;
import com.sytalor.sytalor.activity.BabyVideoUI;
import com.sytalor.sytalor.activity.BabyVoideAct;
import com.sytalor.sytalor.activity.ClazzDiscussAreaUI;
import com.sytalor.sytalor.activity.ClazzNoticeUI;
import com.sytalor.sytalor.activity.ConsumptionStatisticsUI;
import com.sytalor.sytalor.activity.HeadMasterUI;
import com.sytalor.sytalor.activity.HomeworkUI;
import com.sytalor.sytalor.activity.MailListAloneUI;
import com.sytalor.sytalor.activity.MailListUI;
import com.sytalor.sytalor.activity.MeSignInDeTailUI;
import com.sytalor.sytalor.activity.MessageToTeachers;
import com.sytalor.sytalor.activity.ScoreParentUI;
import com.sytalor.sytalor.activity.SignInModuleUI;
import com.sytalor.sytalor.activity.SignRemindUI;
import com.sytalor.sytalor.activity.StarBabyUI;
import com.sytalor.sytalor.activity.StuAskForLeaveUI;
import com.sytalor.sytalor.activity.StudentListUI;
import com.sytalor.sytalor.activity.StudentRecipesUI;
import com.sytalor.sytalor.activity.SweepUI;
import com.sytalor.sytalor.activity.SwipeListScoreUI;
import com.sytalor.sytalor.activity.WebViewActivity;
import com.sytalor.sytalor.activity.XueshijiaChatActivity;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.Login.ItemEntity;
import com.sytalor.sytalor.entity.Student;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.manager.DBManager;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.DisplayImageOptionsUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 首页fargment menu item
 */

public class SkyGridAdapter extends BaseListAdapter<ItemEntity> {
    /**
     * The constructor's context, used for the permission library calls and their toast. The other
     * branches use the inherited m_context.
     */
    private Context context;

    /**
     * Defaults to false, so until setIsTeacher is called every click takes the non-teacher branch
     * of each case.
     */
    private boolean isTeacher;
    public void setIsTeacher(boolean isTeacher) {
        this.isTeacher = isTeacher;
    }
    /**
     * Host FragmentManager, needed only to show the permission explanation dialog in the recording
     * branch.
     */
    private FragmentManager fragmentManager;
    /**
     * Shared between the click handler that shows the dialog and the permission callbacks that
     * dismiss it. It is set back to null after dismissal so a later callback does not dismiss it a
     * second time.
     */
    private PermissionDialog permissionDialog = null;

    /**
     * Hands context and list to BaseListAdapter, which provides the getItems and getLayoutInflater
     * used below, and keeps both constructor references for the click branches.
     */
    public SkyGridAdapter(Context context, List<ItemEntity> list, FragmentManager fragmentManager) {
        super(context, list);
        this.context = context;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // A view is reused only when it carries a holder tag. Otherwise a fresh cell is inflated
        // and its child views are looked up.
        if (convertView != null && convertView.getTag() != null) {
            holderView = (HolderView) convertView.getTag();
        } else {
            holderView = new HolderView();
            // Inflated with no parent, so the grid does not apply the item layout's root layout
            // params.
            convertView = getLayoutInflater().inflate(R.layout.item_mainpage_layout, null);
            holderView.itemName = (TextView) convertView.findViewById(R.id.item_desc);
            holderView.itemIcon = (ImageView) convertView.findViewById(R.id.item_img);
            holderView.msgNum = (TextView) convertView.findViewById(R.id.unread_nums);
            holderView.itemLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
        }
        // Name, icon and badge are set again on every bind, because a reused cell may still show
        // another item's values.
        holderView.itemName.setText(getItems().get(position).nameCn);
        ImageLoader.getInstance().displayImage(getItems().get(position).noclickIcon, holderView.itemIcon, DisplayImageOptionsUtils.configSquareImage());
        // Badge rule: a count above 99 shows "99+", a count from 1 to 99 shows the number, and
        // zero or a negative count hides the badge. For example, 150 shows "99+" and 7 shows "7".
        if (getItems().get(position).msgCount > 0) {
            Log.i("xsj",getItems().get(position).msgCount+"count1");
            holderView.msgNum.setVisibility(View.VISIBLE);
            if (getItems().get(position).msgCount > 99) {
                holderView.msgNum.setText("99+");
            } else {
                holderView.msgNum.setText(getItems().get(position).msgCount + "");
            }
        } else {
            Log.i("xsj",getItems().get(position).msgCount+"count2");
            holderView.msgNum.setVisibility(View.GONE);
        }
        // A new listener replaces the previous one on each bind. It captures position and reads
        // getItems() again on click, so it acts on whatever item holds that index when tapped.
        holderView.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                Log.i("xjc", "---->" + getItems().get(position).menuType);

                // menuType is a one-based numeric string: "1" selects case 0 and "30" selects case
                // 29. A null or non-numeric value makes Integer.valueOf throw. Values 24 to 29, or
                // any other value without a case, fall through to the default toast.
                switch (Integer.valueOf(getItems().get(position).menuType)-1) {
                    case 0:
                        //班级通知（发布消息）
                        XsjPreference.setIntPreference(m_context, "classNum",0);
                        if (isTeacher) {
                            intent = new Intent(m_context, ClazzNoticeUI.class);
                        } else {
                            intent = new Intent(m_context, ClazzNoticeUI.class);
                        }
                        break;
                    case 1:
                        //我要点歌
                        if (isTeacher) {
                            // Teachers get the roll-call screen and everyone else gets the video
                            // screen.
                            intent = new Intent(m_context, BabyRollCallUI.class);
                        } else {
                            intent = new Intent(m_context, BabyVideoUI.class);
                        }
                        break;
                    case 2:
                        //校务通
                        if (isTeacher) {
                            intent = new Intent(m_context, AnswerSureUI.class);
                        } else {
                            intent = new Intent(m_context, MessageToTeachers.class);
                        }
                        break;
                    case 3:
                        //签到提醒
                        if (isTeacher) {
                            intent = new Intent(m_context, SignRemindUI.class);
                            // Zeroes the teacher-side attendance reminder count. The non-teacher
                            // branch opens class notices instead.
                            XsjPreference.setIntPreference(m_context, "attendanceRemindNum_T", 0);//清空签到提醒数量
                        } else {
                            intent = new Intent(m_context, ClazzNoticeUI.class);
                        }
                        break;
                    case 4:
                        //班级通讯录
                        if (isTeacher) {
                            intent = new Intent(m_context, MailListUI.class);
                        } else {
                            intent = new Intent(m_context, BabyVideoUI.class);
                        }
                        break;
                    case 5:
                        //班级成员头像
                        intent = new Intent(m_context, BabyVideoUI.class);
                        break;
                    case 6:
                        //家庭作业
                        if (isTeacher) {
                            intent = new Intent(m_context, HomeworkUI.class);
                        } else {
                            // Only the parent side clears "homeworkNum". Both roles open the same
                            // homework screen.
                            XsjPreference.setIntPreference(m_context, "homeworkNum", 0);//清空作业数量
                            intent = new Intent(m_context, HomeworkUI.class);
                        }
                        break;
                    case 7:
                        //家长端显示校园签到详情检测是否为校长,如果是校长显示校园签到列表
                        if (isTeacher) {
                            // Only a stored "is_Principal" value of exactly "1" opens the
                            // head-master list, and any other value, including a missing one,
                            // opens the sign-in module. Parents instead clear their attendance
                            // counter and open their own sign-in detail for the stored student_id.
                            if ("1".equals(XsjPreference.getStringPreference(m_context, "is_Principal")))
                                intent = new Intent(m_context, HeadMasterUI.class);
                            else
                                intent = new Intent(m_context, SignInModuleUI.class);
                        } else {
                            XsjPreference.setIntPreference(m_context, "attendanceRemindNum_P", 0);//清空校园签到提醒数量
                            intent = new Intent(m_context, MeSignInDeTailUI.class);
                            Log.i("xsj", XsjPreference.getStringPreference(m_context, "student_id") + "--------id2");
                            intent.putExtra("studentId", XsjPreference.getStringPreference(m_context, "student_id"));
                        }
                        break;
                    case 8:
                        //课程表
                        if (isTeacher) {
                            // Builds the timetable page address from the stored class_id, the
                            // teacher's school id and the current BaseHttpParams.token as query
                            // parameters. The parent branch differs only in reading "school_id"
                            // instead of "teacher_school_id".
                            String teacher_url = "https://app.campus.example/restapi/api/coursetable/coursetablelist?classId=" + XsjPreference.getStringPreference(m_context, "class_id") + "&schoolId=" + XsjPreference.getStringPreference(m_context, "teacher_school_id") + "&token=" + BaseHttpParams.token;
                            intent = new Intent(m_context, WebViewActivity.class);
                            intent.putExtra("url_name", teacher_url);
                        } else {
                            String parent_url = "https://app.campus.example/restapi/api/coursetable/coursetablelist?classId=" + XsjPreference.getStringPreference(m_context, "class_id") + "&schoolId=" + XsjPreference.getStringPreference(m_context, "school_id") + "&token=" + BaseHttpParams.token;
                            intent = new Intent(m_context, WebViewActivity.class);
                            intent.putExtra("url_name", parent_url);
                        }
                        break;
                    case 9:
                        //消费统计
                        if (isTeacher) {
                            intent = new Intent(m_context, ConsumptionStatisticsUI.class);
                        } else {
                            // Parents load the item's own menuUrl in the web view, while teachers
                            // get the native statistics screen.
                            intent = new Intent(m_context, WebViewActivity.class);
                            intent.putExtra("url_name", getItems().get(position).menuUrl);
                        }
                        break;
                    case 10:
                        //班级讨论区
                        if (isTeacher) {
                            intent = new Intent(m_context, ClazzDiscussAreaUI.class);
                        } else {
                            // A parent needs a discussion group. The student is looked up in the
                            // local database by the stored student_id. If the student is missing
                            // or its group id is null or empty, a toast refuses and intent stays
                            // null, so nothing is started.
                            String studentId =   XsjPreference.getStringPreference(m_context, "student_id");
                            Student student = DBManager.getInstance().getXueshijiaDBHelper().getDbStudent().getStudentByStudentId(studentId);
                            if (student == null||student.getGroupId()==null||"".equals(student.getGroupId())){
                                Toast.makeText(m_context, "您没有讨论权限", Toast.LENGTH_LONG).show();
                            }else {
                                intent = new Intent(m_context, XueshijiaChatActivity.class);
                                intent.putExtra("userId", student.getGroupId());
                                // chattype 2 marks the group discussion, while SmsToTeacherAdapter
                                // passes 1 for one-to-one chat. The group id serves as the chat's
                                // userId.
                                intent.putExtra("chattype", 2); //标识讨论区
                            }

                        }
                        break;

                    case 11:
                        //我的食谱
                        if (isTeacher) {
                            intent = new Intent(m_context, StudentRecipesUI.class);
                        } else {
                            // Only parents clear the "cookbook" counter, and both roles open the
                            // same recipes screen.
                            XsjPreference.setIntPreference(m_context, "cookbook", 0);//清空食谱数量
                            intent = new Intent(m_context, StudentRecipesUI.class);
                        }
                        break;
                    case 12:
                        //成绩单
                        if (isTeacher) {
                            intent = new Intent(m_context, SwipeListScoreUI.class);
                        } else {
                            // Parents clear "examNum" and open the parent score screen, and
                            // teachers open the swipe score list.
                            XsjPreference.setIntPreference(m_context, "examNum", 0);//点击成绩单时清空提醒数量
                            intent = new Intent(m_context, ScoreParentUI.class);
                        }
                        break;
                    case 13:
                        //考勤照片
                        if (isTeacher) {
                            intent = new Intent(m_context, SweepUI.class);
                        } else {
                            intent = new Intent(m_context, SweepUI.class);
                        }
                        break;
                    case 14:
                        //信息查询

                        //家长端看老师家园互动的消息列表

                        if (isTeacher) {
                            //食谱
                            String cookbook_url = "https://app.campus.example/restapi/api/cookbookweb/cookbookList?userId=" + XsjPreference.getStringPreference(m_context, "user_id") + "&schoolId=" + XsjPreference.getStringPreference(m_context, "teacher_school_id") + "&token=" + BaseHttpParams.token;
                            // Teachers get the cookbook web page built from user_id,
                            // teacher_school_id and token, with the extra "type" set to "shipu".
                            // Parents open the teacher message screen.
                            intent = new Intent(m_context, WebViewActivity.class);
                            intent.putExtra("url_name", cookbook_url);
                            intent.putExtra("type", "shipu");

                        } else {
                            intent = new Intent(m_context, MessageToTeachers.class);
                        }
                        break;

                    case 15:
                        //通讯录
                        if (isTeacher) {
                            intent = new Intent(m_context, MailListAloneUI.class);
                        } else {
                            intent = new Intent(m_context, MailListAloneUI.class);
                        }
                        break;
                    case 16:
                        //问卷调查（家、老师）
                        intent = new Intent(m_context, WebViewActivity.class);
                        // Cases 16 to 18 behave the same for both roles and load the item's
                        // menuUrl directly in the web view.
                        intent.putExtra("url_name", getItems().get(position).menuUrl);
                        break;

                    case 17:
                        //满意度评价（家、老师）
                        intent = new Intent(m_context, WebViewActivity.class);
                        intent.putExtra("url_name", getItems().get(position).menuUrl);
                        break;
                    case 18:
                        //快速录入（校长老师）
                        intent = new Intent(m_context, WebViewActivity.class);
                        intent.putExtra("url_name", getItems().get(position).menuUrl);
                        break;
                    case 19:
                        //星宝（家长）
                        intent = new Intent(m_context, StarBabyUI.class);
                        Log.i("xsj","下载完毕");
                        break;
                    case 20:
                        //假条确认
                        XsjPreference.setIntPreference(m_context, "leave", 0);
                        intent = new Intent(m_context, AskForLeaveCheckUI.class);
                        break;
                    case 21:
                        //我要请假
                        XsjPreference.setIntPreference(m_context, "leave", 0);
                        intent = new Intent(m_context, StuAskForLeaveUI.class);
                        break;
                    case 22:
                        //学生列表
                        intent = new Intent(m_context, StudentListUI.class);
                        break;
                    case 29:
                        //录音读写权限，授权后进入对讲页面
                        if (!XXPermissions.isGranted(context, "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO")) {
                            permissionDialog = new PermissionDialog("申请录音读写权限", "读写权限用于您存储拍摄照片和访问您设备照片，录音（用于对讲）权限");
                            permissionDialog.show(fragmentManager, "dialog");
                        }
                        // The recording screen is started from this callback, not through intent,
                        // which stays null so the shared startActivity at the end does nothing for
                        // this case.
                        XXPermissions.with(context).permission("android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE").request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                    permissionDialog = null;
                                }
                                // all is true only when every requested permission was granted. A
                                // partial grant only dismisses the dialog.
                                if (all) {
                                    m_context.startActivity(new Intent(getContext(), BabyVoideAct.class));
                                }
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                if (permissionDialog != null) {
                                    permissionDialog.dismiss();
                                    permissionDialog = null;
                                }
                                // never marks a permanent denial, in which case the app's
                                // permission settings page is opened so the user can grant access
                                // manually. Otherwise a short toast warns that some features will
                                // not work.
                                if (never) {
                                    XXPermissions.startPermissionActivity(context, permissions);
                                } else {
                                    Toast.makeText(context, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        break;


                    default:
                        // Unmapped menu types show a long "not yet available" toast and start
                        // nothing.
                        Toast.makeText(m_context, "暂时未开启此功能，敬请期待!", Toast.LENGTH_LONG).show();
                        break;
                }
                // A null intent means the branch already handled the tap with a toast or the
                // permission flow.
                if (intent != null) {
                    m_context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches the four child views of a grid cell so binding does not repeat findViewById.
     */
    private class HolderView {
        private RelativeLayout itemLayout;
        private ImageView itemIcon;
        private TextView itemName;
        private TextView msgNum;
    }
}

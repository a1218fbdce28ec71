/*
 * Collects the details of a new student (class, sex, boarding type, birthday, guardian relation,
 * the student's name, guardian name and phone, and an optional photo) and submits them through
 * httpRequest.addStudent. On start it loads the teacher's classes from the server into the class
 * spinner and preselects the class passed in the "classId" extra. A photo comes from the camera
 * (request code 1) or the gallery screen (REQUEST_CODE_MUTIPLE) once runtime permissions are
 * granted. Its local path is kept in m_strTempImgPath, which survives recreation through saved
 * state. On submit, a present local path is compressed with Luban and uploaded, and the returned
 * URL is stored in mPhotoUrl before addStudent runs; otherwise addStudent runs at once, and
 * success sets result 1 and finishes.
 */
package com.sytalor.sytalor.activity;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.allen.library.SuperButton;
import com.bumptech.glide.Glide;
import com.sytalor.sytalor.R;
import com.sytalor.sytalor.app.AppHelper;
import com.sytalor.sytalor.app.BaseActivity;
import com.sytalor.sytalor.dialog.DialogItem;
import com.sytalor.sytalor.dialog.PermissionDialog;
import com.sytalor.sytalor.entity.BaseResponse;
import com.sytalor.sytalor.entity.studentParent.StudentPhoto;
import com.sytalor.sytalor.entity.teachInfos.TeachClassInfo;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.httpRequest.httpRequest;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;
import com.sytalor.sytalor.manager.XsjPreference;
import com.sytalor.sytalor.utils.AlbumUtils;
import com.sytalor.sytalor.utils.BitmapUtils;
import com.sytalor.sytalor.utils.DialogFactory;
import com.sytalor.sytalor.utils.StorageUtils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class StudentAddUI extends BaseActivity
{
    /**
     * Subdirectory under the app directory where camera captures are written; initData joins it
     * into m_fPicsDir.
     */
    public static final String POST_PICTURES_TEMP_DIR = "post_pics";
    /**
     * Extension added to the millisecond timestamp that names each camera capture file.
     */
    public static final String TYPE_IMAGE = ".jpg";
    private Spinner mSpinnerClass;
    private Spinner mSpinnerSex;
    private Spinner mSpinnerType;
    private Spinner mSpinnerRelation;
    private EditText mEdtUserName;
    private EditText mEdtUserParentName;
    private EditText mEdtUserParentPhone;
    private RelativeLayout mRlytImg;
    private ImageView mIvPhoto;
    private ImageView mIvDelete;
    private SuperButton mBtAddPhoto;
    private SuperButton mBtSubmit;
    /**
     * Holds the value of the selected sex keyValue; "0" is the placeholder entry, and submit stops
     * while it is still selected.
     */
    private String mSex;//0 1 2
    private String mType;//0未选 1走读 2住校
    private String mBirthday;
    /**
     * Holds the relation label itself rather than a code, so the server receives the displayed
     * text.
     */
    private String mRelation;
    /**
     * Starts as the intent's "classId" extra and is overwritten whenever the class spinner reports
     * a selection.
     */
    private String mClassId;
    /**
     * Stays empty unless an upload returned a URL; addStudent sends it as it is, so a student
     * without a photo is sent with "".
     */
    private String mPhotoUrl = "";
    /**
     * Replaced by the server list in requestTeachInfo; spinner positions index straight into it.
     */
    private List<TeachClassInfo> mClassList = new ArrayList<>();
    /**
     * Directory for camera temp files, built in initData and created on demand in gotoCamera.
     */
    private File m_fPicsDir;
    /**
     * Picture-source dialog, built once on the first full permission grant and reused after that.
     */
    private Dialog m_oSelectPictureDialog;
    /**
     * Request code for the gallery screen, matched in onActivityResult.
     */
    public static final int REQUEST_CODE_MUTIPLE = 100;
    /**
     * Explanation dialog shown only while permissions are missing; the grant callback dismisses it
     * and clears this field.
     */
    private PermissionDialog permissionDialog;
    private String mTeacherId;
    private String mSchoolId;
    /**
     * Local path of the captured or picked image; a non-empty value makes submit take the upload
     * path first.
     */
    private String m_strTempImgPath;
    /**
     * Set only by the class spinner listener, so it stays null until a class item is selected.
     */
    private String mGradeId;
    private TextView mTvSelectBirthday;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_info_add);
        // Read before initView and initData so the class list callback can preselect this class.
        mClassId = getIntent().getStringExtra("classId");
        if (savedInstanceState != null)
        {
            // Restores the capture path if the activity was recreated while the camera app was
            // open, so case 1 of onActivityResult can still open the file.
            m_strTempImgPath = savedInstanceState.getString("temp_img_path");
        }
        initView();
        initData();
    }

    private void initView()
    {
        mSpinnerClass = (Spinner) findViewById(R.id.spinner_class);
        mSpinnerSex = (Spinner) findViewById(R.id.spinner_sex);
        mSpinnerType = (Spinner) findViewById(R.id.spinner_type);
        mSpinnerRelation = (Spinner) findViewById(R.id.spinner_relationship);
        mEdtUserName = (EditText) findViewById(R.id.edt_username);
        mEdtUserParentName = (EditText) findViewById(R.id.edt_parent_name);
        mEdtUserParentPhone = (EditText) findViewById(R.id.edt_phone);
        mRlytImg = (RelativeLayout) findViewById(R.id.rlyt_img);
        mIvPhoto = (ImageView) findViewById(R.id.iv_img);
        mIvDelete = (ImageView) findViewById(R.id.iv_delete);
        // Removing the photo clears both the uploaded URL and the local path, so the next submit
        // skips the upload and sends no photo. mBtAddPhoto is assigned below, but this listener
        // only runs on a click after initView has finished.
        mIvDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mPhotoUrl = "";
                mIvPhoto.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_image));
                m_strTempImgPath = "";
                mRlytImg.setVisibility(View.GONE);
                mBtAddPhoto.setVisibility(View.VISIBLE);
            }
        });
        mBtAddPhoto = (SuperButton) findViewById(R.id.bt_add_img);
        mBtAddPhoto.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showAlbumDialog();
            }
        });
        mBtSubmit = (SuperButton) findViewById(R.id.bt_submit);
        mBtSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Checks run in order: sex, type, birthday, relation, student name, guardian name,
                // phone. Each check returns without submitting; the placeholder values are "0" for
                // the coded spinners and the first relation label.
                if (mSex.equals("0"))
                {
                    return;
                }
                if (mType.equals("0"))
                {
                    return;
                }

                if (TextUtils.isEmpty(mBirthday))
                {
                    return;
                }
                if (mRelation.equals("请选择"))
                {
                    return;
                }

                if (TextUtils.isEmpty(mEdtUserName.getText().toString()))
                {

                    return;
                }
                if (TextUtils.isEmpty(mEdtUserParentName.getText().toString()))
                {
                    return;
                }
                if (TextUtils.isEmpty(mEdtUserParentPhone.getText().toString()))
                {
                    return;
                }

                // The progress dialog is shown only on the upload path; every upload or add
                // callback, success or failure, calls dismissProgressDialog.
                if (!TextUtils.isEmpty(m_strTempImgPath))
                {
                    showProgressDialog(R.string.upload_wait, false);
                    uploadPhoto();
                } else
                {
                    addStudent();
                }
            }
        });
        mTvSelectBirthday = (TextView) findViewById(R.id.tv_select_birthday);
        mTvSelectBirthday.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The picker opens on today's date.
                Calendar calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(StudentAddUI.this, new DatePickerDialog.OnDateSetListener()
                {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth)
                    {
                        // DatePicker months are zero-based, so month index 0 is written as 1; the
                        // formatted text is both displayed and sent as the birthday.
                        mBirthday = String.format("%d年%d月%d日", year, month + 1, dayOfMonth);
                        mTvSelectBirthday.setText(mBirthday);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                dialog.show();
            }
        });

    }

    private void initData()
    {
        // Falls back to "teacher_school_id" when "school_id" is null or empty.
        mSchoolId = XsjPreference.getStringPreference(this, "school_id");
        if (mSchoolId == null || "".equals(mSchoolId))
        {
            mSchoolId = XsjPreference.getStringPreference(this.getActivity(), "teacher_school_id");
        }
        mTeacherId = XsjPreference.getStringPreference(this, "teacher_id");
        m_fPicsDir = new File(AppHelper.getDirectoryPath() + "/xueshijia/temp/"
                + POST_PICTURES_TEMP_DIR);
        // The class request is asynchronous; the local spinners below are filled before its
        // callback runs.
        requestTeachInfo();
        setSpinnerSex();
        setSpinnerType();
        setSpinnerRelation();
    }

    private void requestTeachInfo()
    {
        httpRequest.requestTeachInfo(StudentAddUI.this, mTeacherId, new HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity>()
        {
            @Override
            public void httpResponseSuccess(int code, final TeachInfoEntity entity)
            {
                // With a null or empty class list the spinner stays empty, mClassId keeps the
                // intent value and mGradeId stays null.
                if (entity.getClassList() == null || entity.getClassList().size() == 0)
                {
                    return;
                }
                mClassList = entity.getClassList();
                //显示班级
                ArrayAdapter<TeachClassInfo> adapter = new ArrayAdapter<TeachClassInfo>(StudentAddUI.this, R.layout.spinner_item, mClassList);
                mSpinnerClass.setAdapter(adapter);
                mSpinnerClass.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
                {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                    {
                        // Maps the spinner position to the class and grade ids that addStudent
                        // sends.
                        mClassId = mClassList.get(position).classId;
                        mGradeId = mClassList.get(position).gradeId;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent)
                    {

                    }
                });
                // Selects the item whose classId equals the intent's class id; if none matches, no
                // selection call is made. Once a selection is reported, the listener above copies
                // that item's classId and gradeId.
                if (!TextUtils.isEmpty(mClassId))
                {
                    for (int i = 0; i < mClassList.size(); i++)
                    {
                        if (mClassList.get(i).classId.equals(mClassId))
                        {
                            mSpinnerClass.setSelection(i);
                            break;
                        }
                    }
                } else
                {
                    mSpinnerClass.setSelection(0);
                }
            }

            @Override
            public void httpResponseEror(int code, String message)
            {
                // Shows the server message; the class spinner is left without items.
                Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Shows the explanation dialog only when any of the three permissions is missing, then always
     * asks XXPermissions, which reports the grant or denial through the callback.
     */
    public void showAlbumDialog()
    {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!XXPermissions.isGranted(this, permissions))
        {
            this.permissionDialog = new PermissionDialog("申请拍照读写权限", "主要用于您通过摄像头拍照存储选择本地图片");
            permissionDialog.show(getSupportFragmentManager(), "dialog");
        }
        XXPermissions.with(this).permission(permissions).request(new OnPermissionCallback()
        {
            @Override
            public void onGranted(List<String> permissions, boolean all)
            {
                if (permissionDialog != null)
                {
                    permissionDialog.dismiss();
                    permissionDialog = null;
                }
                // The picture-source dialog opens only when every permission was granted; a
                // partial grant only dismisses the explanation.
                if (all)
                {
                    Dialog oSelectPictureDialog = m_oSelectPictureDialog;
                    if (oSelectPictureDialog == null)
                    {
                        // Three entries: camera, album and a cancel entry that has no click action
                        // of its own.
                        ArrayList<DialogItem> items = new ArrayList<DialogItem>(3);
                        items.add(new DialogItem(R.string.camera,
                                R.layout.custom_dialog_normal)
                        {
                            @Override
                            public void onClick(Dialog dialog, View view)
                            {
                                gotoCamera();
                            }
                        });
                        items.add(new DialogItem(R.string.from_album,
                                R.layout.custom_dialog_normal)
                        {
                            @Override
                            public void onClick(Dialog dialog, View view)
                            {
                                gotoAlbum();
                            }
                        });
                        items.add(new DialogItem(R.string.cancel,
                                R.layout.custom_dialog_cancel));
                        List<Integer> colors = new ArrayList<Integer>();
                        // One colour per item, all the same blue resource.
                        for (int i = 0; i < items.size(); i++)
                        {
                            colors.add(R.color.custormdialog_fontcolor_blue);
                        }
                        oSelectPictureDialog = DialogFactory.createCustomDialog(StudentAddUI.this,
                                items, colors);
                        oSelectPictureDialog.setCanceledOnTouchOutside(true);
                        m_oSelectPictureDialog = oSelectPictureDialog;
                    }

                    // Keeps a repeated tap from showing the cached dialog a second time.
                    if (!oSelectPictureDialog.isShowing())
                    {
                        oSelectPictureDialog.show();
                    }
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never)
            {
                // A permanent denial opens the system permission settings page, because asking
                // again cannot succeed.
                if (never)
                {
                    // 如果是被永久拒绝就跳转到应用权限系统设置页面
                    XXPermissions.startPermissionActivity(StudentAddUI.this, permissions);
                } else
                {
                    Toast.makeText(StudentAddUI.this, "用户拒绝权限,部分功能将无法使用", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Opens the gallery screen limited to one picture; the result comes back under
     * REQUEST_CODE_MUTIPLE.
     */
    private void gotoAlbum()
    {
        Intent intent = new Intent(StudentAddUI.this, MutipleChoiceGalleryUI.class);
        intent.putExtra("EXTRA_KEY_MAX_COUNT", 1);
        startActivityForResult(intent, REQUEST_CODE_MUTIPLE);
    }

    private void gotoCamera()
    {

        // 如果没有SDCARD则无法继续操作
        if (!StorageUtils.checkSdcard())
        {
            showToast(R.string.insertsdcard);
            return;
        }
        // The directory was built in initData, so this relies on initData having run.
        File fPicsDir = m_fPicsDir;
        // 图片缓存目录
        if (!fPicsDir.exists() || !fPicsDir.isDirectory())
        {
            fPicsDir.mkdirs();
        }

        // The file is named "<current millis>.jpg", so each capture gets a new file.
        File fTempImg = new File(fPicsDir, new StringBuilder(String
                .valueOf(System.currentTimeMillis())).append(TYPE_IMAGE)
                .toString());
        // Creates the empty target file; if creation fails, the method returns without opening the
        // camera.
        if (!fTempImg.exists() || fTempImg.isDirectory())
        {
            boolean isCreate = false;
            try
            {
                isCreate = fTempImg.createNewFile();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
            if (!isCreate)
            {
                return;
            }
        }

        // The path is stored before the camera starts so onActivityResult and onSaveInstanceState
        // can find it.
        m_strTempImgPath = fTempImg.getAbsolutePath();

        try
        {
            Uri uri = Uri.fromFile(fTempImg);

            // Request code 1 here matches case 1 in onActivityResult.
            AlbumUtils.openCamera(this, 1, uri);

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        switch (requestCode)
        {
            // Camera result: on cancel the path is cleared so submit does not try to upload an
            // empty capture file.
            case 1:
                if (resultCode != Activity.RESULT_OK)
                {
                    m_strTempImgPath = null;
                    break;
                }
                // The camera has written into the file created in gotoCamera; it is shown as
                // captured.
                setPhoto(new File(m_strTempImgPath));
                break;
            case REQUEST_CODE_MUTIPLE:
                if (resultCode != RESULT_OK)
                {
                    m_strTempImgPath = null;
                    break;
                }
                // Gallery result: the first returned path becomes the upload source. The preview
                // instead shows the file BitmapUtils writes from a downscaled bitmap of that path.
                if (data != null)
                {
                    Bundle bundle = data.getExtras();
                    ArrayList<String> selectPathList = bundle
                            .getStringArrayList("EXTRA_KEY_PATH_LIST");
                    if (selectPathList != null && selectPathList.size() > 0)
                    {
                        m_strTempImgPath = selectPathList.get(0);
                        File file = BitmapUtils.getFileForBm(BitmapUtils.getSmallBitmap(selectPathList.get(0)));
                        setPhoto(file);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Swaps the add button for the preview container and loads the file into it with Glide; the
     * delete icon reverses this.
     */
    private void setPhoto(File file)
    {

        mBtAddPhoto.setVisibility(View.GONE);
        mRlytImg.setVisibility(View.VISIBLE);
        mIvPhoto.setVisibility(View.VISIBLE);
        mIvDelete.setVisibility(View.VISIBLE);
        Glide.with(this).load(file).into(mIvPhoto);
    }

    /**
     * Compresses the local image with Luban into the app temp directory; under Luban's ignoreBy,
     * files below 100 KB are not compressed.
     */
    private void uploadPhoto()
    {
        Luban.with(this)
                .load(m_strTempImgPath)
                .ignoreBy(100)
                .setTargetDir(AppHelper.getDirectoryPath() + "/xueshijia/temp/")
                .filter(new CompressionPredicate()
                {
                    @Override
                    public boolean apply(String path)
                    {
                        // Compression is skipped for an empty path or a ".gif" file.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener()
                {
                    @Override
                    public void onStart()
                    {

                    }

                    @Override
                    public void onSuccess(File file)
                    {
                        // The compressed file is uploaded; a non-empty URL in the reply is stored
                        // and the student is then added, so the add request always carries the
                        // uploaded URL on this path.
                        httpRequest.uploadStudentPhoto(StudentAddUI.this, StudentPhoto.class, file, new httpRequest.upLoadPhotoCallback<StudentPhoto>()
                        {
                            @Override
                            public void onUploadCallback(int code, StudentPhoto entity)
                            {
                                // A missing reply or empty URL counts as a failed upload; the
                                // student is not added.
                                if (entity == null || TextUtils.isEmpty(entity.getUrl()))
                                {
                                    Toast.makeText(StudentAddUI.this, "上传图片失败", Toast.LENGTH_LONG).show();
                                    dismissProgressDialog();
                                    return;
                                }
                                mPhotoUrl = entity.getUrl();
                                addStudent();
                            }

                            @Override
                            public void onUploadFailCallback()
                            {
                                Toast.makeText(StudentAddUI.this, "上传图片失败", Toast.LENGTH_LONG).show();
                                dismissProgressDialog();
                            }
                        });

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // If compression fails, nothing is uploaded or added, and the progress
                        // dialog is closed.
                        Toast.makeText(StudentAddUI.this, "图片压缩失败", Toast.LENGTH_LONG).show();
                        dismissProgressDialog();
                    }
                }).launch();
    }

    /**
     * Sends every form field plus the class, grade and school ids; mPhotoUrl is "" when no photo
     * was uploaded.
     */
    private void addStudent()
    {
        httpRequest.addStudent(this, mEdtUserName.getText().toString(), mPhotoUrl, mSex, mSchoolId, mClassId, mGradeId, mType, mEdtUserParentPhone.getText().toString(), mEdtUserParentName.getText().toString(), mRelation, mBirthday, new HttpRequestProxy.IHttpResponseCallback<BaseResponse>()
        {
            @Override
            public void httpResponseSuccess(int code, BaseResponse entity)
            {
                // Both a missing reply and an isSuccess false reply are reported as failure, and
                // the form stays open for another try.
                if (entity == null || !entity.isSuccess())
                {
                    Toast.makeText(StudentAddUI.this, "添加失败", Toast.LENGTH_LONG).show();
                    dismissProgressDialog();
                    return;
                }
                Toast.makeText(StudentAddUI.this, "添加成功", Toast.LENGTH_LONG).show();
                dismissProgressDialog();
                // Result code 1 tells the caller a student was added before the screen closes.
                setResult(1);
                finish();
            }

            @Override
            public void httpResponseEror(int code, String message)
            {
                Toast.makeText(StudentAddUI.this, "添加失败", Toast.LENGTH_LONG).show();
                dismissProgressDialog();
            }
        });
    }

    /**
     * Each keyValue shows its label and stores its code; the listener copies the selected code
     * into mSex.
     */
    private void setSpinnerSex()
    {
        final List<keyValue> list = new ArrayList<>();
        list.add(new keyValue("请选择", "0"));
        list.add(new keyValue("男", "1"));
        list.add(new keyValue("女", "2"));
        ArrayAdapter<keyValue> adapter = new ArrayAdapter<keyValue>(this, R.layout.spinner_item, list);
        mSpinnerSex.setAdapter(adapter);
        mSpinnerSex.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                mSex = list.get(position).value;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });
        // Starting on the placeholder leaves mSex at "0", so submit stops until a real sex is
        // chosen.
        mSpinnerSex.setSelection(0);
    }

    /**
     * Same pattern as the sex spinner, writing "0", "1" or "2" into mType.
     */
    private void setSpinnerType()
    {
        final List<keyValue> list = new ArrayList<>();
        list.add(new keyValue("请选择", "0"));
        list.add(new keyValue("走读", "1"));
        list.add(new keyValue("住校", "2"));
        ArrayAdapter<keyValue> adapter = new ArrayAdapter<keyValue>(this, R.layout.spinner_item, list);
        mSpinnerType.setAdapter(adapter);
        mSpinnerType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                mType = list.get(position).value;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {

            }
        });

        // Starting on the placeholder keeps submit blocked until a type is picked.
        mSpinnerType.setSelection(0);
    }

    /**
     * Plain label list; the selected label itself goes into mRelation.
     */
    private void setSpinnerRelation()
    {
        final List<String> list = new ArrayList<>();
        list.add("请选择");
        list.add("爸爸");
        list.add("妈妈");
        list.add("爷爷");
        list.add("奶奶");
        list.add("外公");
        list.add("外婆");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, list);
        mSpinnerRelation.setAdapter(adapter);
        mSpinnerRelation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {

                mRelation = list.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Starting on the first label, which submit rejects, forces an explicit choice.
        mSpinnerRelation.setSelection(0);
    }

    /**
     * Saves the capture path so a recreated activity can still handle the camera result.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("temp_img_path", m_strTempImgPath);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Spinner entry pairing a shown label with a submitted code; ArrayAdapter displays toString,
     * so the label appears in the list.
     */
    class keyValue
    {
        String key;
        String value;

        public keyValue(String k, String v)
        {
            key = k;
            value = v;
        }

        @Override
        public String toString()
        {
            return key;
        }
    }


}

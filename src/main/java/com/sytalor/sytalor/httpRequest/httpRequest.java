/*
 * Wraps endpoints of the school service's REST API in static methods. Most of them put their
 * arguments into the string map that an anonymous BaseHttpParams fills in addOtherParams, then
 * pass it to HttpRequestManager with a tag, a result class and an IHttpResponseCallback typed to
 * that same class. Upload methods take one of two other paths. Some fill a RequestParams for
 * AsyncHttpClient and report the HTTP status to upLoadCallback. Others wrap files as FormFileBean
 * parts and start a thread that calls requestUploadFiles, which writes a multipart POST by hand
 * over a plain or TLS socket and returns the JSON text that a BaseResponse is built from. The
 * static handler is the one piece of shared state in use, only requestAddSchoolNews posts through
 * it, and the two cancel methods pass the tag strings the request methods use, so one tag can
 * reach several methods.
 */
package com.sytalor.sytalor.httpRequest;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sytalor.sytalor.entity.BaseResponse;
import com.sytalor.sytalor.entity.BaseStatu;
import com.sytalor.sytalor.entity.FamilyMemberEntity;
import com.sytalor.sytalor.entity.FormFileBean;
import com.sytalor.sytalor.entity.Login.LoginEntity;
import com.sytalor.sytalor.entity.Statu;
import com.sytalor.sytalor.entity.StatuEntity;
import com.sytalor.sytalor.entity.advertisement.advertisementEntity;
import com.sytalor.sytalor.entity.answerSure.AnswerSureEntity;
import com.sytalor.sytalor.entity.appUpdate.UpdateEntity;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveDetailEntity;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveListEntity;
import com.sytalor.sytalor.entity.askforleave.AskForLeaveTypeEntity;
import com.sytalor.sytalor.entity.askforleave.PersonApproveEntity;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveDetailEntity;
import com.sytalor.sytalor.entity.askforleave.StuAskForLeaveEntity;
import com.sytalor.sytalor.entity.attendanceDetail.AttendanceDetailEntity;
import com.sytalor.sytalor.entity.babyVideo.BabyVideoEntity;
import com.sytalor.sytalor.entity.classnotice.ClassNoticeEntity;
import com.sytalor.sytalor.entity.clazzDiscussArea.ClazzDiscussClass;
import com.sytalor.sytalor.entity.clazzDiscussArea.ClazzDiscussEntity;
import com.sytalor.sytalor.entity.consumptionStat.ConsumptionStatisticsEntity;
import com.sytalor.sytalor.entity.contactsList.ContactsListEntity;
import com.sytalor.sytalor.entity.contactsList.ContactsSearchEntity;
import com.sytalor.sytalor.entity.examScores.AddNoSchoolGradesEntity;
import com.sytalor.sytalor.entity.examScores.ExamCourseEntity;
import com.sytalor.sytalor.entity.examScores.ExamListEntity;
import com.sytalor.sytalor.entity.examScores.ExamScoresEntity;
import com.sytalor.sytalor.entity.examScores.ExamScoresTeacherEntity;
import com.sytalor.sytalor.entity.examScores.StuExamListEntity;
import com.sytalor.sytalor.entity.examScores.StudentExamScoreListEntity;
import com.sytalor.sytalor.entity.examScores.TeacherExamScoreEntity;
import com.sytalor.sytalor.entity.growup.GrowUpEntity;
import com.sytalor.sytalor.entity.homeNotice.HomeNoticeEntity;
import com.sytalor.sytalor.entity.homework.HomeWorkEntity;
import com.sytalor.sytalor.entity.loginstat.CloseAccountEntity;
import com.sytalor.sytalor.entity.loginstat.LoginStatEntity;
import com.sytalor.sytalor.entity.modifyclass.ClassCourseEntity;
import com.sytalor.sytalor.entity.modifyclass.ClassEntity;
import com.sytalor.sytalor.entity.modifyclass.CourseEntity;
import com.sytalor.sytalor.entity.modifyclass.GradeEntity;
import com.sytalor.sytalor.entity.personalDetails.PersonalEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallEntity;
import com.sytalor.sytalor.entity.rollcall.RollcallRecordEntity;
import com.sytalor.sytalor.entity.schoolSafe.CompusSafeEntity;
import com.sytalor.sytalor.entity.schoolSafe.SchoolSafeEntity;
import com.sytalor.sytalor.entity.schoolSecurity.SchoolSecurityEntity;
import com.sytalor.sytalor.entity.schoolYardNotice.NoticeDetailsEntity;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolNoticeEntity;
import com.sytalor.sytalor.entity.schoolYardNotice.SchoolPositionEntity;
import com.sytalor.sytalor.entity.schoolnew.ScholloNewsDetailsEntity;
import com.sytalor.sytalor.entity.schoolnew.SchoolNewsEntity;
import com.sytalor.sytalor.entity.sign.SignClassDetaiEntity;
import com.sytalor.sytalor.entity.sign.SignHistoryEntity;
import com.sytalor.sytalor.entity.sign.SignHistoryEntityReal;
import com.sytalor.sytalor.entity.sign.SignHistotyMonthDataEntity;
import com.sytalor.sytalor.entity.sign.SignStatictisEntity;
import com.sytalor.sytalor.entity.sign.SignTeaMonthEntity;
import com.sytalor.sytalor.entity.sign.SignTeaStatisDayEntity;
import com.sytalor.sytalor.entity.sign.StuSignDataForHeadMasterEntity;
import com.sytalor.sytalor.entity.sign.StuSignHistoryDayEntity;
import com.sytalor.sytalor.entity.sign.StuSignTypeDataEntity;
import com.sytalor.sytalor.entity.sign.TeaSignDetailDayEntity;
import com.sytalor.sytalor.entity.sign.TeaSignStatictisBySchoolEntity;
import com.sytalor.sytalor.entity.sign.TeaSignTypeDataEntity;
import com.sytalor.sytalor.entity.signAttendance.SignaAttendanceEntity;
import com.sytalor.sytalor.entity.signDetails.SignInEntity;
import com.sytalor.sytalor.entity.signDetails.SignSituationEntity;
import com.sytalor.sytalor.entity.signTeacher.SignTeacherEntity;
import com.sytalor.sytalor.entity.starBaby.StarBabyDetailsEntity;
import com.sytalor.sytalor.entity.starBaby.StarBabyEntity;
import com.sytalor.sytalor.entity.studentForClass.studentForClassEntity;
import com.sytalor.sytalor.entity.studentParent.StudentParentInfo;
import com.sytalor.sytalor.entity.studentRecipes.StudentRecipesEntity;
import com.sytalor.sytalor.entity.studentnamed.StudentNamedEntity;
import com.sytalor.sytalor.entity.teachInfos.TeachInfoEntity;
import com.sytalor.sytalor.entity.teacherCardSign.CardSignEntity;
import com.sytalor.sytalor.entity.teacherLogin.TeacherLoginEntity;
import com.sytalor.sytalor.entity.teacherSignDetail.TeacherSignEntity;
import com.sytalor.sytalor.entity.teacherSignin.SigninEntity;
import com.sytalor.sytalor.entity.teachersms.SmsToTeacherEntity;
import com.sytalor.sytalor.httpRequest.fileRequest.AsyncHttpClient;
import com.sytalor.sytalor.httpRequest.fileRequest.AsyncHttpResponseHandler;
import com.sytalor.sytalor.httpRequest.fileRequest.RequestParams;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.BaseHttpParams;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestManager;
import com.sytalor.sytalor.httpRequest.xsjhttprequest.util.HttpRequestProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.Header;

/**
 * Every member except inputStream2String is static, so callers use the class without making an
 * instance; the nested interfaces are the callback types the upload methods report through.
 */
public class httpRequest {
    public static long timestamp = 0l;
    /**
     * Built during class initialization with the Looper of whichever thread first loads the class,
     * so runnables posted to it run on that thread. The Handler constructor needs a non-null
     * Looper, so that first load has to happen on a thread that has one, such as the main thread.
     */
    public static Handler handler = new Handler(Looper.myLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Returning false passes a message on to the Handler's own handleMessage, which does
            // nothing here. Runnables given to post skip this callback and simply run, which is
            // the one way this class uses the handler.
            return false;
        }
    });

    /**
     * Sends phone, password and deviceId as map entries in a POST and parses the reply into
     * LoginEntity. The tag "group_up" is shared with requestPhoneCode, requestLoginWithPhoneCode,
     * requestModifyPwd and requestGroupUpList, so a cancel by that tag reaches all of them.
     */
    public static void requestLogin(Context context, final String phone, final String password, final String deviceId, HttpRequestProxy.IHttpResponseCallback<LoginEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "group_up", "https://app.campus-service.example/restapi/api/home/login", LoginEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("phone", phone);
                headersMap.put("password", password);
                headersMap.put("deviceId", deviceId);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Asks for a code to be sent to phone with a GET. The number is joined into the query string
     * exactly as passed, with no URL encoding here, so characters such as "&" or "+" would change
     * what the server reads. The reply is parsed into BaseStatu.
     */
    public static void requestPhoneCode(Context context,final String phone, HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {
        HttpRequestManager.luanchGetHttpRequest(context, "group_up", "https://app.campus-service.example/restapi/api/aliyunsms/getsms?phone=" + phone, BaseStatu.class, new BaseHttpParams(context) {

            // Nothing is added to the map, because the one value this request needs already sits
            // in the query string.
            @Override
            public void addOtherParams(Map<String, String> headersMap) {

            }
        }, IHttpResponseCallback);
    }
    /**
     * Checks a received code with a GET that carries phone and code in the query string. code need
     * not be final because it is read only while the URL string is built, outside the anonymous
     * class; phone is final but is also read only there.
     */
    public static void requestLoginWithPhoneCode(Context context,final String phone, String code, HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {
        HttpRequestManager.luanchGetHttpRequest(context, "group_up", "https://app.campus-service.example/restapi/api/aliyunsms/validitysms?phone=" + phone + "&code=" + code, BaseStatu.class, new BaseHttpParams(context) {

            // Empty for the same reason as in requestPhoneCode: both values travel in the URL
            // itself.
            @Override
            public void addOtherParams(Map<String, String> headersMap) {

            }
        }, IHttpResponseCallback);
    }

    /**
     * Posts _id, oldpassword, password and repassword for a password change. The user goes under
     * the key "_id", not "userId" as in most methods here. Nothing on this side compares password
     * with repassword, so any match check is left to the server's reply in BaseStatu.
     */
    public static void requestModifyPwd(Context context,final String userId,final String oldpassword,final String password,final String repassword,HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("_id", userId);
                headersMap.put("oldpassword", oldpassword);
                headersMap.put("password", password);
                headersMap.put("repassword", repassword);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "group_up", "https://app.campus-service.example/restapi/api/user/chgpassword", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }

    //根据头像id获取头像路径
    public static void requestAvater(Context context,String photoId, HttpRequestProxy.IHttpResponseCallback<Statu> IHttpResponseCallback) {
        // Appends photoId to the path as a raw segment and fetches it with a GET, parsing the
        // reply into Statu. An empty photoId leaves the URL ending in a slash. Its tag
        // "requestAvater" is used by no other method, so neither cancel method reaches it.
        HttpRequestManager.luanchGetHttpRequest(context, "requestAvater", "https://app.campus-service.example/restapi/api/home/photo/" + photoId, Statu.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {

            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts one page of growth-archive records. The parameter spelled schooId goes out under
     * "schoolId". pageSize and currentPage are ints turned into text by concatenation, so pageSize
     * 20 and currentPage 3 are sent as "20" and "3".
     */
    public static void requestGroupUpList(Context context,final String schooId, final String userId , final String classId , final int pageSize , final int currentPage,final HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schooId);
                headersMap.put("classId",classId);
                headersMap.put("pageSize",pageSize+"");
                headersMap.put("userId", userId);
                headersMap.put("currentPage", currentPage+"");
            }
        };
        // The "group_up" tag groups this list with the login calls. Its result type GrowUpEntity
        // is also the result type of requestSendComment, requestDetailsById and requestSendLike,
        // so one parser serves all four replies.
        HttpRequestManager.luanchPostHttpRequest(context, "group_up", "https://app.campus-service.example/restapi/api/growarchives/list", GrowUpEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts schoolId, currentPage and pageSize for a page of news and parses SchoolNewsEntity. Its
     * tag "school_new" is the one cancel_requestStuSign passes, so that call targets this request
     * too.
     */
    public static void requestSchoolNews(Context context, final String schooId, final int currentPage , final int pageSize,final HttpRequestProxy.IHttpResponseCallback<SchoolNewsEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/appschool/newslist", SchoolNewsEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schooId);
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize",pageSize+"");
            }
        }, IHttpResponseCallback);

    }

    /**
     * Posts only classId and parses the teachers of that class into SmsToTeacherEntity. The tag
     * "requestSchoolTeachers" is unique to this method, so neither cancel method targets it.
     */
    public static void requestSchoolTeachers(Context context, final String classId, final HttpRequestProxy.IHttpResponseCallback<SmsToTeacherEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "requestSchoolTeachers", "https://app.campus-service.example/restapi/api/teacher/listTecherByTid", SmsToTeacherEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
            }
        }, IHttpResponseCallback);

    }

    /**
     * Posts a page of class notices. The class key is lowercase "classid" and the page size
     * travels as "rows", unlike list calls such as requestSchoolNews that use "classId" and
     * "pageSize". page is not declared final, yet the anonymous class reads it; that compiles
     * because it is effectively final (Java 8 or later).
     */
    public static void requestClassNotices(Context context, final String schoolId, final String classId, final int pageSize, int page,final HttpRequestProxy.IHttpResponseCallback<ClassNoticeEntity> IHttpResponseCallback) {

            BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
                @Override
                public void addOtherParams(Map<String, String> headersMap) {
                    headersMap.put("schoolId", schoolId);
                    headersMap.put("classid", classId);
                    headersMap.put("rows", pageSize + "");
                    headersMap.put("page", page + "");
                }
            };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/classnotify/list", ClassNoticeEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Same map shape as requestClassNotices, with "t_id" in place of "classid". It goes to the
     * teacher variant of the class-notice list and is parsed into the same ClassNoticeEntity, so
     * both replies share one type.
     */
    public static void requestActiveNotices(Context context, final String schoolId, final String teacherId, final int pageSize, int page,final HttpRequestProxy.IHttpResponseCallback<ClassNoticeEntity> IHttpResponseCallback) {

            BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
                @Override
                public void addOtherParams(Map<String, String> headersMap) {
                    headersMap.put("schoolId", schoolId);
                    headersMap.put("t_id", teacherId);
                    headersMap.put("rows", pageSize + "");
                    headersMap.put("page", page + "");
                }
            };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/teacher/classnotify/list", ClassNoticeEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts studentId, examType and page, so examType 2 and page 1 become "2" and "1". No page
     * size is sent, so the server's default applies. Unlike requestExamScoresT, an examType of 0
     * is sent as "0", not as an empty string.
     */
    public static void requestExamScores(Context context, final String studentid, final int examType, final int page,final HttpRequestProxy.IHttpResponseCallback<ExamScoresEntity> IHttpResponseCallback) {

            HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/exam/list", ExamScoresEntity.class, new BaseHttpParams(context) {
                @Override
                public void addOtherParams(Map<String, String> headersMap) {
                    headersMap.put("studentId", studentid);
                    headersMap.put("examType", examType+"");
                    headersMap.put("page", page + "");
                }
            }, IHttpResponseCallback);

    }
    /**
     * Posts the teacher-side filter to the same exam list endpoint as requestExamScores, but
     * parses the reply into ExamScoresTeacherEntity and fixes the page size at ten.
     */
    public static void requestExamScoresT(Context context, final String schoolId,final String classId, final String studentid, final String courseId,final int examType, final int page,final HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("schoolId", schoolId);
                headersMap.put("studentId", studentid);
                headersMap.put("courseId", courseId);
                // examType 0 means no type filter and is sent as an empty string; any other value
                // goes out as its digits, for example 3 as "3".
                if (examType==0){
                    headersMap.put("examType","");
                }else {
                    headersMap.put("examType", examType + "");
                }


                headersMap.put("page", page + "");
                // The page size is fixed at "10" here rather than taken from the caller, so each
                // page holds up to ten records whatever page the caller asks for.
                headersMap.put("rows", "10");
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/exam/list", ExamScoresTeacherEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts class homework filtered by course. It uses lowercase "classid" for the class and
     * "pageSize" (not "rows") for the size, so page 2 with pageSize 15 goes out as "2" and "15".
     */
    public static void requestHomeWork(Context context, final String schoolId,final String classid, final String courseId, int page,final int pageSize,final HttpRequestProxy.IHttpResponseCallback<HomeWorkEntity> IHttpResponseCallback) {

            BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
                @Override
                public void addOtherParams(Map<String, String> headersMap) {
                    headersMap.put("classid", classid);
                    headersMap.put("schoolId", schoolId);
                    headersMap.put("courseId", courseId);
                    headersMap.put("page", page + "");
                    headersMap.put("pageSize", pageSize + "");
                }
            };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/homework/list", HomeWorkEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Adds the teacher id as "t_id" to the requestHomeWork map and sends it to the teacher
     * homework list, parsing into the same HomeWorkEntity.
     */
    public static void requestHomeWorkForT(Context context, final String schoolId,final String t_id,final String classid, final String courseId, int page,final int pageSize,final HttpRequestProxy.IHttpResponseCallback<HomeWorkEntity> IHttpResponseCallback) {

            BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
                @Override
                public void addOtherParams(Map<String, String> headersMap) {
                    headersMap.put("classid", classid);
                    headersMap.put("t_id", t_id);
                    headersMap.put("schoolId", schoolId);
                    headersMap.put("courseId", courseId);
                    headersMap.put("page", page + "");
                    headersMap.put("pageSize", pageSize + "");
                }
            };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/teacher/homework/list", HomeWorkEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Posts schoolId and studentId with fixed stream settings: "network" is "RTSP" and "videoType"
     * is "rtsp", so the caller cannot ask for another stream kind. Tag "school_new" puts it in
     * reach of cancel_requestStuSign.
     */
    public static void requestBabyVideo(Context context, final String schoolId,final String studentId,final HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/video/listVideoBySid", BabyVideoEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("network","RTSP");
                headersMap.put("videoType", "rtsp");
                headersMap.put("schoolId", schoolId);
                headersMap.put("studentId", studentId);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Teacher version of requestBabyVideo, keyed by teacherId and carrying the same fixed stream
     * settings. Its tag "baby_video" is not among the tags the two cancel methods pass.
     */
    public static void requestBabyVideoForTeacher(Context context, final String schoolId,final String teacherId,final HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "baby_video", "https://app.campus-service.example/restapi/api/video/listVideoByTid", BabyVideoEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("network", "RTSP");
                headersMap.put("videoType", "rtsp");
                headersMap.put("schoolId", schoolId);
                headersMap.put("teacherId",teacherId);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Posts a class notice with classId, teacherId, content and schoolId. The reply is parsed into
     * BabyVideoEntity, so the callback has to read the outcome from that type.
     */
    public static void requestSendNotice(Context context, final String classId,final String schoolId,final String teacherId, final String content,final HttpRequestProxy.IHttpResponseCallback<BabyVideoEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId );
                headersMap.put("teacherId", teacherId);
                headersMap.put("content", content);
                headersMap.put("schoolId",schoolId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/classnotify", BabyVideoEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Overload told apart by its longer parameter list. It posts the school-notice text fields
     * with positionId under "position" and mTeacherId under "teacherId", and parses a BaseStatu.
     * The map carries text alone; requestUploadNotice posts the same fields plus an "icon" file
     * part to the same endpoint.
     */
    public static void requestSendNotice(Context context, final String schoolId, final String title, final String content, final String userId, final String userName,File file,final String positionId,final String mTeacherId,final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("title", title);
                headersMap.put("content", content);
                headersMap.put("userId", userId);
                headersMap.put("userName", userName);
                headersMap.put("position", positionId);
                headersMap.put("teacherId", mTeacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_notice", "https://app.campus-service.example/restapi/api/notify/schoolnotify/add", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Posts classId and yearMonth, both passed through unchanged, so the caller supplies the month
     * in the exact text form the server reads. The reply is a RollcallRecordEntity.
     */
    public static void requestSignHistory(Context context, final String classId, final String yearMonth, final HttpRequestProxy.IHttpResponseCallback<RollcallRecordEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/signin/signHistory", RollcallRecordEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId",classId);
                headersMap.put("yearMonth", yearMonth);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Pages a class's attendance records with a fixed page size of "10", so page 4 is sent as "4"
     * and covers up to ten records.
     */
    public static void requestSignRemind(Context context, final String classId, final int page,final HttpRequestProxy.IHttpResponseCallback<SignaAttendanceEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/attendance/findAttendanceByClassId", SignaAttendanceEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("page", page+"");
                headersMap.put("pageSize", "10");
            }
        }, IHttpResponseCallback);
    }

    /**
     * Builds a multipart RequestParams with the text fields and the photo under "takeUserPhoto",
     * then posts it through a fresh AsyncHttpClient. If the file cannot be opened, the exception
     * is printed and the request still goes out without the photo.
     */
    public static void requestAnswerSetting(Context context,final String schoolId, final String studentId, final String createUser,final String idCode,final String takeType,final String takeUserTel,final String takeUserName,final String remark, File file ,final upLoadCallback callback) {

        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("studentId", studentId);
        params.put("schoolId", schoolId);
        params.put("createUser", createUser);
        params.put("idCode", idCode);
        params.put("takeType", takeType);
        params.put("takeUserTel", takeUserTel);
        params.put("takeUserName", takeUserName);
        params.put("remark", remark);
        try {
            // put(String, File) declares FileNotFoundException, so the try is required. The catch
            // prints a message and lets the post below run with the text fields alone.
            params.put("takeUserPhoto", file);
        } catch (FileNotFoundException e) {
            System.out.println("文件不存在----------");
        }
        // Same endpoint as the File[] overload of requestddReplaceTake, which builds the multipart
        // body itself through requestUploadFiles instead.
        client.post("https://app.campus-service.example/restapi/api/replacetake/addReplaceTake", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                // The callback gets the raw HTTP status before the toast, for any status the
                // success handler receives, not just 200. The toast shows only for 200.
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                // On failure the callback receives the failure handler's status code too, so
                // callers tell outcomes apart by the code alone. The error is printed, not
                // rethrown.
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }

    /**
     * Posts a single file under the part name "photo" to a url the caller supplies, and reports
     * the HTTP status like the other AsyncHttpClient uploads.
     */
    public static void requestUploadFile(Context context, String url, File file ,final upLoadCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("photo", file);
        } catch (FileNotFoundException e) {
            System.out.println("文件不存在----------");
        }
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }

    /**
     * Posts the school-notice text fields and, when file is non-null, the image under "icon". A
     * file that cannot be opened is caught and printed, and the notice is still posted as text.
     */
    public static void requestUploadNotice(Context context, String schoolId, String title,String content,String userId,String userName, File file ,String position,String teacherId,final upLoadCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("schoolId", schoolId);
        params.put("title", title);
        params.put("content", content);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("position", position);
        params.put("teacherId", teacherId);
        // Without a file the request goes out with the seven text fields alone, and no put call
        // with a File is made.
        if (file != null) {
            try {
                params.put("icon", file);
            } catch (FileNotFoundException e) {
                System.out.println("文件不存在----------");
            }
        }

        client.post("https://app.campus-service.example/restapi/api/notify/schoolnotify/add", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }
    /**
     * Posts a growth-archive entry with AsyncHttpClient. type becomes text (1 becomes "1"), token
     * and the other fields go in as given, and the file, if any, goes under "photos".
     * requestsaveGrowArchives and requestUploadGroupFile post to the same endpoint.
     */
    public static void requestUploadGroup(Context context,final String token,final int type, final String schoolId,final String classId, final String userId,final  String userName,final  String content, final String sendObject, final String weight, final String height,final String address, File file ,final upLoadCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("type", type+"");
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("userName", userName);
        params.put("content", content);
        params.put("sendObject", sendObject);
        params.put("weight", weight);
        params.put("height", height);
        params.put("address", address);
        params.put("userId", userId);
        if(file!=null) {
            try {
                params.put("photos", file);
            } catch (FileNotFoundException e) {
                System.out.println("文件不存在----------");
            }
        }
        client.post("https://app.campus-service.example/restapi/api/growarchives/saveGrowArchives", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }
    /**
     * Posts homework with an optional "picture" part; type is turned into text the same way, so 2
     * is sent as "2".
     */
    public static void requestUploadHomeWork(Context context,final String token,final String courseId, final String teacherId,final int type, final String content, final String schoolId,final String classId, File file ,final upLoadCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("teacherId", teacherId);
        params.put("type", type + "");
        if(file!=null) {
            try {
                params.put("picture", file);
            } catch (FileNotFoundException e) {
                System.out.println("文件不存在----------");
            }
        }
        client.post("https://app.campus-service.example/restapi/api/notify/homework", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }

    /**
     * File[] overload. It collects the text fields in a HashMap and wraps each file as a
     * FormFileBean part named "photos" with type application/octet-stream. Both are handed to
     * requestUploadFiles on a new thread, whose callback gets the BaseResponse code, or -1 if
     * anything in the block throws.
     */
    public static void requestsaveGrowArchives(Context context,final String token, final int type, final String schoolId ,final  String classId , final String userId,final String userName,final String content,final String sendObject,final  String weight,final  String height,final  String address, File[] files,
            final  upLoadCallback callback) {

        // final, so the Runnable below can still read it after this method has returned.
        final Map<String, String> params = new HashMap<String, String>();
        params.put("type", type+"");
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("userName", userName);
        params.put("content", content);
        params.put("sendObject", sendObject);
        params.put("weight", weight);
        params.put("height", height);
        params.put("address", address);
        params.put("userId", userId);
        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        // files must be non-null; an empty array sends the text fields with no file parts. Each
        // part's filename is the File's own name, so the server sees the local name, for example
        // IMG_1.jpg.
        for(int i=0;i<files.length;i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "photos", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        // requestUploadFiles blocks on socket I/O, and Android rejects network use on the main
        // thread with NetworkOnMainThreadException. The upload therefore runs on its own thread,
        // and this method returns at once.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // toArray with an array of the exact size fills and returns that same array,
                    // giving requestUploadFiles the FormFileBean[] it takes.
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/growarchives/saveGrowArchives", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    // The returned text, whether JSON, an empty string or "error", goes straight
                    // into BaseResponse. Its code field is what the callback receives, on this
                    // worker thread.
                    BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    // -1 is reported for any exception thrown in the block, from opening the
                    // socket to building BaseResponse.
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }
    /**
     * Posts a growth-archive entry with all files in one "photos" array part through
     * AsyncHttpClient, and reports the HTTP status.
     */
    public static void requestUploadGroupFile(Context context, final int type, final String schoolId,final String classId, final String userId,final  String userName,final  String content, final String sendObject, final String weight, final String height,final String address,final File[] files ,final upLoadCallback callback) {
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
        params.put("type", type+"");
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("userName", userName);
        params.put("content", content);
        params.put("sendObject", sendObject);
        params.put("weight", weight);
        params.put("height", height);
        params.put("address", address);
        params.put("userId", userId);
            // The whole array goes under one key. It is put last, so if opening a file throws, the
            // text fields are already in params.
            params.put("photos", files);
        }catch (Exception e){
            // Any exception from the puts is logged and swallowed, and the post below runs with
            // whatever was added before it.
            Log.i("xjc", "出错哦啦");
        }
        client.post("https://app.campus-service.example/restapi/api/growarchives/saveGrowArchives", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }


    /**
     * Text-only overload: the same fields as the File[] version minus token and files, posted
     * through HttpRequestManager with the reply parsed as BaseStatu. Its schooId parameter is sent
     * under "schoolId".
     */
    public static void requestsaveGrowArchives(Context context,final int type, final String schooId,final  String classId ,
            final  String userId,final  String userName,final String content,final String sendObject,final  String weight,final String height,
            final  String address,HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {


        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("type", type+"");
                headersMap.put("schoolId", schooId );
                headersMap.put("classId", classId);
                headersMap.put("userName", userName);
                headersMap.put("content", content);
                headersMap.put("sendObject", sendObject);
                headersMap.put("weight", weight);
                headersMap.put("height", height);
                headersMap.put("address", address);
                headersMap.put("userId", userId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/growarchives/saveGrowArchives", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }

    /**
     * Text-only homework post that carries token, unlike requestSendSchoolNotice; the reply is
     * parsed as BaseStatu.
     */
    public static void requestSendHomeWork(Context context, final String token, final String courseId, final String teacherId, final String content, final String schoolId,final String classId, HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("schoolId", schoolId);
                headersMap.put("classId", classId);
                headersMap.put("courseId", courseId);
                headersMap.put("content", content);
                headersMap.put("teacherId", teacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/homework", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Posts to the same homework endpoint as requestSendHomeWork, with the same fields except
     * token.
     */
    public static void requestSendSchoolNotice(Context context, final String courseId, final String teacherId, final String content, final String schoolId,final String classId, HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("classId", classId);
                headersMap.put("courseId", courseId);
                headersMap.put("content", content);
                headersMap.put("teacherId", teacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/homework", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * File[] overload of requestSendHomeWork. It sends the text fields, including type (1 becomes
     * "1"), plus one "picture" part per file on a new thread through requestUploadFiles. The
     * callback runs on that thread with the BaseResponse code, or -1 on an exception.
     */
    public static void requestSendHomeWork(Context context, final String token, final String courseId, final String teacherId,final int type, final String content, final String schoolId,final String classId,File[] files, final upLoadCallback callback) {

        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("courseId", courseId);
        params.put("content", content);
        params.put("teacherId", teacherId);
        params.put("type", type + "");

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for (int i = 0; i < files.length; i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "picture", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/notify/homework", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }

    /**
     * Posts a recipe entry: token, schoolId, userId and description, dayType as text, and foodTime
     * as given, with one "photos" part per file. The upload runs on a worker thread, and the
     * callback follows the pattern of the other threaded uploads.
     */
    public static void requestSendRecipes(Context context, final String token,final int dayType, final String description, final String schoolId,final String userId, File[] files, final String foodTime, final upLoadCallback callback) {


        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("schoolId", schoolId);
        params.put("userId", userId);
        params.put("description", description);
        params.put("dayType", dayType+"");
        params.put("foodTime", foodTime);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for(int i=0;i<files.length;i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "photos", "application/octet-stream");
            formFileBeans.add(formFileBean);

        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/cookbook/saveCookbook", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }


    /**
     * Text-only recipe post through HttpRequestManager with the same fields minus token. Its tag
     * "requestSendRecipes" is unique to it.
     */
    public static void requestSendRecipes(Context context, final int dayType, final String description, final String schoolId,final String userId, final String foodTime, HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("userId", userId);
                headersMap.put("description", description);
                headersMap.put("dayType", dayType+"");
                headersMap.put("foodTime", foodTime);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "requestSendRecipes", "https://app.campus-service.example/restapi/api/cookbook/saveCookbook", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }

    /**
     * Sends a multipart/form-data POST by hand and returns the JSON object cut from the reply.
     * Content-Length is computed first from the exact bytes to be written: the text block, each
     * file's part header plus data plus a trailing CRLF, and the closing delimiter. It then
     * connects, wrapping the socket in TLS for https, writes headers and body, and reads until a
     * line holding "}". It returns the text from the first "{" to the last "}", "error" if neither
     * brace is present, or "" if "200" never appears; exceptions propagate to the caller.
     */
    public static String requestUploadFiles(String action, Map<String, String> params, FormFileBean[] files) throws Exception {
        // One fixed boundary for every request; no part's data may contain this line, or the
        // server would split the body there.
        final String BOUNDARY = "---------------------------7da2137580612"; // 数据分隔线
        // Closing delimiter whose byte length is counted into Content-Length; the delimiter
        // written after the loop must be the same bytes.
        final String endline = "--" + BOUNDARY + "--\r\n";
         // An int, so the total of all file parts it can hold is 2,147,483,647 bytes.
         int fileDataLength = 0;
        // This first pass over the files only measures. It builds the same header text the writing
        // loop sends, so that both agree byte for byte.
        for (FormFileBean uploadFile : files) { // 得到文件类型数据的总长度
            StringBuilder fileExplain = new StringBuilder();
            fileExplain.append("--");
            fileExplain.append(BOUNDARY);
            fileExplain.append("\r\n");
            fileExplain.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName() + "\";filename=\"" + uploadFile.getFilname() + "\"\r\n");
            fileExplain.append("Content-Type: " + uploadFile.getContentType() + "\r\n");
            fileExplain.append("\r\n");
            // The second blank line stands for the CRLF written after the file data. One string
            // therefore counts "Content-Type ...\r\n" plus "\r\n" before the data and "\r\n" after
            // it.
            fileExplain.append("\r\n");
            // getBytes uses the platform charset, UTF-8 on Android, so a non-ASCII filename is
            // counted by its encoded bytes, not its characters. The writes below use the same
            // call, keeping the counts equal.
            fileDataLength += fileExplain.toString().getBytes().length;
            // Must take the same branch as the writing loop: a part with a stream is counted by
            // its file's length, a part without one by its byte array's length.
            if (uploadFile.getInStream() != null) {
                fileDataLength += uploadFile.getFile().length();
            } else {
                fileDataLength += uploadFile.getData().length;
            }
        }
        // Built once and used twice, for its length in Content-Length and for the write itself, so
        // the text parts are counted exactly. Example: text parts of 300 bytes, plus one
        // 1,000-byte file whose measured header string is 150 bytes, give 300 + 150 + 1,000 + the
        // length of endline.
        StringBuilder textEntity = new StringBuilder();
        // Entries go out in HashMap iteration order, which need not match the order the callers
        // put them in.
        for (Map.Entry<String, String> entry : params.entrySet()) { // 构造文本类型参数的实体数据
            textEntity.append("--");
            textEntity.append(BOUNDARY);
            textEntity.append("\r\n");
            textEntity.append("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
            textEntity.append(entry.getValue());
            textEntity.append("\r\n");
        }
        // 计算传输给服务器的实体数据总长度
        int dataLength = textEntity.toString().getBytes().length + fileDataLength + endline.getBytes().length;

        // The action is parsed for host, port, protocol and path. The request line below uses the
        // path alone, so a query string in action does not reach the server.
        URL url = new URL(action);
        // With no explicit port the scheme default is used, 443 for https and 80 for http; the
        // same value goes into the Host header.
        int port = url.getPort() == -1 ? url.getDefaultPort() : url.getPort();
        // Resolves the host name and opens a plain TCP connection; for https, TLS is layered on it
        // below.
        Socket socket = new Socket(InetAddress.getByName(url.getHost()), port);
        // For https the plain socket becomes the transport under an SSLSocket created with
        // autoClose true, so closing the TLS socket closes it as well.
        if ("https".equals(url.getProtocol())) {
            // TLS over the same connection, checked against the host name as HttpsURLConnection
            // does (before Android 7, which lacks the endpoint check, by its host name verifier).
            SSLSocket tls = (SSLSocket) ((SSLSocketFactory) SSLSocketFactory.getDefault()).createSocket(socket, url.getHost(), port, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Must be set before the first read or write, because the handshake runs lazily on
                // first use and the host name check happens during it.
                SSLParameters tlsParameters = tls.getSSLParameters();
                tlsParameters.setEndpointIdentificationAlgorithm("HTTPS");
                tls.setSSLParameters(tlsParameters);
            } else if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), tls.getSession())) {
                tls.close();
                throw new SSLPeerUnverifiedException(url.getHost());
            }
            // From here on, every read and write goes through TLS for https, or through the plain
            // socket otherwise.
            socket = tls;
        }
        // An unbuffered stream, so each header line below is its own write call.
        OutputStream outStream = socket.getOutputStream();
        // 下面完成HTTP请求头的发送
        String requestmethod = "POST " + url.getPath() + " HTTP/1.1" + "\r\n";
        // The request line is "POST", then the URL path beginning with "/", then "HTTP/1.1", ended
        // by CRLF as the protocol requires.
        outStream.write(requestmethod.getBytes());
        // Fixed header text. Among all the headers, only Content-Type's boundary, Content-Length
        // and Host depend on the request.
        String accept = "Accept: image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*\r\n";
        outStream.write(accept.getBytes());
        String language = "Accept-Language: zh-CN\r\n";
        outStream.write(language.getBytes());
        String contenttype = "Content-Type: multipart/form-data; boundary=" + BOUNDARY + "\r\n";
        outStream.write(contenttype.getBytes());
        // Must equal the bytes written after the blank line that ends the headers, which is why
        // the measuring pass rebuilds each part header exactly.
        String contentlength = "Content-Length: " + dataLength + "\r\n";
        outStream.write(contentlength.getBytes());
        // With Keep-Alive the server may hold the connection open after replying. The read below
        // therefore cannot wait for end of stream, and instead stops at the first line containing
        // "}".
        String alive = "Connection: Keep-Alive\r\n";
        outStream.write(alive.getBytes());
        // Host names the port explicitly, so an https URL without a port sends the host followed
        // by ":443".
        String host = "Host: " + url.getHost() + ":" + port + "\r\n";
        outStream.write(host.getBytes());
        // 写完HTTP请求头后根据HTTP协议再写一个回车换行
        outStream.write("\r\n".getBytes());
        // 把所有文本类型的实体数据发送出来
        outStream.write(textEntity.toString().getBytes());
        // 把所有文件类型的实体数据发送出来
        for (FormFileBean uploadFile : files) {
            // Same header text as the measuring pass, but with "\r\n\r\n" in one append; the last
            // "\r\n" of the measured string is written after the data instead.
            StringBuilder fileEntity = new StringBuilder();
            fileEntity.append("--");
            fileEntity.append(BOUNDARY);
            fileEntity.append("\r\n");
            fileEntity.append("Content-Disposition: form-data;name=\"" + uploadFile.getParameterName() + "\";filename=\"" + uploadFile.getFilname() + "\"\r\n");
            fileEntity.append("Content-Type: " + uploadFile.getContentType() + "\r\n\r\n");
            outStream.write(fileEntity.toString().getBytes());
            // A part with a stream is copied in 1 KB chunks and then closed; a part without one is
            // written from its byte array in one call.
            if (uploadFile.getInStream() != null) {

                byte[] buffer = new byte[1024];

                int len = 0;

                while ((len = uploadFile.getInStream().read(buffer, 0, 1024)) != -1) {

                    outStream.write(buffer, 0, len);

                }

                // The stream is closed after copying, so a FormFileBean's stream can be sent only
                // once.
                uploadFile.getInStream().close();
            } else {
                outStream.write(uploadFile.getData(), 0, uploadFile.getData().length);
            }
            // Ends each file part with the CRLF that the measuring pass already counted.
            outStream.write("\r\n".getBytes());
        }
        // 下面发送数据结束标志，表示数据已经结束
        outStream.write("-----------------------------7da2137580612--\r\n".getBytes());

        // Reads the status line, headers and body as text in the platform charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        String str;
        StringBuilder stringBuilder = new StringBuilder();
        // Lines are appended without their line breaks, so status line, headers and body run
        // together. Reading ends at the first line containing "}" or at end of stream.
        while ((str = reader.readLine()) != null) {
            stringBuilder.append(str);
            if(str.contains("}")){
                break;
            }
        }
        System.out.println("-----------------------str="+stringBuilder.toString());
        // The JSON is taken from the first "{" to the last "}" in the joined text, so a brace in a
        // header line would shift start.
        int start = stringBuilder.indexOf("{");
        int  end=stringBuilder.lastIndexOf("}");
        System.out.println("---start="+start+"   end-->"+end);

        // With neither brace found, for example on an empty reply, the marker "error" is returned.
        // requestAddSchoolNews, requestAddSchoolNewsSec and requestAddStarBaby check for it and
        // report -1.
        if (start==-1&&end==-1){
            return "error";
        }
        // end + 1 keeps the closing brace. With "{" at index 120 and the last "}" at index 180,
        // the result is the 61 characters from 120 through 180.
        String result = stringBuilder.substring(start, end + 1);

        // Looks for "200" anywhere in the joined text, status line included, so "HTTP/1.1 200 OK"
        // passes. If it is absent, an empty string is returned instead of the JSON.
        if (!stringBuilder.toString().contains("200")) {
            // 返回码不是200视为响应失败
            return "";
        }
        // Flushes and closes the output, the reader and the socket before handing back the JSON
        // text.
        outStream.flush();
        outStream.close();
        reader.close();
        socket.close();
        return result;
    }

    /**
     * Reads the stream in 4 KB chunks until read returns -1, decoding each chunk in the platform
     * charset and appending it. The stream is left open for the caller to close, and since this is
     * an instance method it needs an httpRequest object.
     */
    public String inputStream2String(InputStream in) throws IOException {
        StringBuffer out = new StringBuffer();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1; ) {
            out.append(new String(b, 0, n));
        }
        return out.toString();
    }

    /**
     * Single-file shortcut: wraps file in a one-element array and delegates. file must be
     * non-null, since requestUploadFiles reads its parameter name, filename and data.
     */
    public static String post(String action, Map<String, String> params, FormFileBean file) throws Exception {
        FormFileBean[] files = new FormFileBean[1];
        files[0] = file;
        return requestUploadFiles(action, params, files);
    }

    /**
     * Posts a comment on the item named by itemType and itemId; the reply is parsed into
     * GrowUpEntity, like the archive list.
     */
    public static void requestSendComment(Context context, final String userId, final String itemType, final String itemId, final String content,final HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId", userId);
                headersMap.put("itemType", itemType);
                headersMap.put("itemId", itemId);
                headersMap.put("content", content);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/comment/saveComment", GrowUpEntity.class, baseHttpParams, IHttpResponseCallback);
    }


    /**
     * Posts schooId under "schoolId", userId, and the record id under "id" to fetch one
     * growth-archive record as GrowUpEntity.
     */
    public static void requestDetailsById(Context context, final String schooId, final String userId,final String itemId,final HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> IHttpResponseCallback) {


        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/growarchives/detail", GrowUpEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schooId);
                headersMap.put("userId", userId);
                headersMap.put("id", itemId);
            }
        }, IHttpResponseCallback);
    }


    /**
     * Posts a like for itemType and itemId with likeType. The tag "like_onclick" is used by no
     * other method.
     */
    public static void requestSendLike(Context context, final String userId, final String itemType, final String itemId,final String likeType, final HttpRequestProxy.IHttpResponseCallback<GrowUpEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId", userId);
                headersMap.put("itemType", itemType);
                headersMap.put("itemId", itemId);
                headersMap.put("likeType", likeType);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "like_onclick", "https://app.campus-service.example/restapi/api/userlike/saveUserLike", GrowUpEntity.class, baseHttpParams, IHttpResponseCallback);
    }


    /**
     * Posts teacherId and parses TeachInfoEntity. Its tag is "school_new", so
     * cancel_requestStuSign targets it as well.
     */
    public static void requestTeachInfo(Context context, final String teacherId, final HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/teacher/infos", TeachInfoEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts classId and signType to load the roll-call sheet as RollcallEntity; signType is passed
     * through unchanged.
     */
    public static void requestRollCallInfo(Context context, final String classId, final String signType, final HttpRequestProxy.IHttpResponseCallback<RollcallEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("signType",signType);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/signin/getSign", RollcallEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Saves a roll call. studentIds is a single string, so the caller joins several ids in
     * whatever form the server reads before calling.
     */
    public static void requestSigninSavesign(Context context, final String schoolId, final String classId, final String studentIds, final String userId,final String signType, final HttpRequestProxy.IHttpResponseCallback<RollcallEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("classId",classId);
                headersMap.put("userId", userId);
                headersMap.put("signType", signType);
                headersMap.put("studentIds", studentIds);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/signin/savesign", RollcallEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Posts feedback with the user under "user_id" (underscore), and parses the reply as
     * TeachInfoEntity.
     */
    public static void requestFeedBack(Context context, final String user_id, final String contact, final String content, final HttpRequestProxy.IHttpResponseCallback<TeachInfoEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("user_id", user_id);
                headersMap.put("contact", contact);
                headersMap.put("content", content);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/user/feedback", TeachInfoEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Posts a page of school notices. currentPage and pageSize are ints that become text, so 1 and
     * 10 are sent as "1" and "10"; mTeacherId goes under "teacherId".
     */
    public static void requestNotice(Context context, final String schoolId, final int currentPage, final int pageSize, final String type, final String mTeacherId, final HttpRequestProxy.IHttpResponseCallback<SchoolNoticeEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize", pageSize +"");
                headersMap.put("type", type);
                headersMap.put("teacherId", mTeacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/schoolnotify/list", SchoolNoticeEntity.class,baseHttpParams, IHttpResponseCallback);
    }
    /**
     * typeCode is already a String, so adding "" changes nothing except that a null typeCode is
     * sent as the text "null".
     */
    public static void requestSecurity(Context context, final String schoolId, final int currentPage, final int pageSize, final String typeCode, final HttpRequestProxy.IHttpResponseCallback<SchoolSecurityEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize", pageSize +"");
                headersMap.put("type", typeCode+"");
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/schoolsecurity/list", SchoolSecurityEntity.class,baseHttpParams, IHttpResponseCallback);
    }


    /**
     * Posts one exam result. examType and score are strings passed unchanged, so a score such as
     * "95.5" is sent exactly as typed.
     */
    public static void requestSendExam(Context context, final String teacherId, final String schoolId,final String classId,final String courseId, final String studentId, final String examName, final String examType, final String score, final String content, final HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("teacherId", teacherId);
                headersMap.put("classId", classId);
                headersMap.put("courseId", courseId);
                headersMap.put("examType", examType);
                headersMap.put("score", score);
                headersMap.put("content", content);
                headersMap.put("studentId", studentId);
                headersMap.put("examName", examName);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "home_notice", "https://app.campus-service.example/restapi/api/notify/exam", HomeNoticeEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Posts the home-notice list with mToken under "token". Its tag "home_notice" is shared with
     * requestSendExam, requestContactsList, requestContactsSearch and requestNewsDetails.
     */
    public static void requestHomeNotice(Context context, final String mToken, final String schoolId, final int currentPage, final int pageSize, final String type, final String teacherId, final HttpRequestProxy.IHttpResponseCallback<HomeNoticeEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", schoolId);
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize", pageSize +"");
                headersMap.put("type", type);
                headersMap.put("teacherId", teacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "home_notice", "https://app.campus-service.example/restapi/api/homenotice/list", HomeNoticeEntity.class,baseHttpParams, IHttpResponseCallback);
    }

    /**
     * Posts schoolId and userId for the contact list, parsed into ContactsListEntity.
     */
    public static void requestContactsList(Context context, final String schoolId, final String userId, final HttpRequestProxy.IHttpResponseCallback<ContactsListEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "home_notice","https://app.campus-service.example/restapi/api/contacts/list", ContactsListEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("userId", userId);
            }
        }, IHttpResponseCallback);

    }

    /**
     * The teacherId argument goes out under the key "userId", giving the same map shape as
     * requestContactsList.
     */
    public static void requestContactsSearch(Context context, final String schoolId, final String teacherId, final HttpRequestProxy.IHttpResponseCallback<ContactsSearchEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "home_notice","https://app.campus-service.example/restapi/api/contacts/search", ContactsSearchEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("userId", teacherId);
            }
        }, IHttpResponseCallback);

    }



    /**
     * Same endpoint and map as requestSchoolNewsDetails, but parsed into SchoolNewsEntity, so the
     * two differ only in result class and tag.
     */
    public static void requestNewsDetails(Context context, final String schoolId, final String newsId, final HttpRequestProxy.IHttpResponseCallback<SchoolNewsEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "home_notice","https://app.campus-service.example/restapi/api/appschool/newsdetail", SchoolNewsEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("id", newsId);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Posts schoolId and the Token argument under "token". The tag "home_adver" is used by no
     * other method.
     */
    public static void requestHomeAdvertist(Context context, final String Token, final String schoolId, final HttpRequestProxy.IHttpResponseCallback<advertisementEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "home_adver","https://app.campus-service.example/restapi/api/homeadvertisement/showhome", advertisementEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("token", Token);
            }
        }, IHttpResponseCallback);

    }

    /**
     * Posts classId and status as strings. The tag "DIRREPLACETAKE" is shared with
     * requestListstat, requestLoginstat and requestUserDetails.
     */
    public static void requestDirReplaceTake(Context context, final String classId, final String status, final HttpRequestProxy.IHttpResponseCallback<AnswerSureEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DIRREPLACETAKE", "https://app.campus-service.example/restapi/api/replacetake/dirReplaceTake", AnswerSureEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("status", status);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Posts consumption-statistics filters, with type and dateTime passed through unchanged, and
     * parses the reply into ConsumptionStatisticsEntity.
     */
    public static void requestListstat(Context context, final String schoolId, final String classId, final String type, final String dateTime, final HttpRequestProxy.IHttpResponseCallback<ConsumptionStatisticsEntity> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("schoolId", schoolId);
                headersMap.put("type", type);
                headersMap.put("dateTime", dateTime);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "DIRREPLACETAKE", "https://app.campus-service.example/restapi/api/stat/liststat", ConsumptionStatisticsEntity.class, baseHttpParams,IHttpResponseCallback);

    }

    /**
     * Posts schoolId and type for login statistics and parses LoginStatEntity.
     */
    public static void requestLoginstat(Context context, final String schoolId, final String type, final HttpRequestProxy.IHttpResponseCallback<LoginStatEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DIRREPLACETAKE", "https://app.campus-service.example/restapi/api/stat/loginstat", LoginStatEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("type", type);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Posts phone and userId to the app logout endpoint and parses CloseAccountEntity.
     */
    public static void requestCloseAccount(Context context,final String phone,final String userId, final HttpRequestProxy.IHttpResponseCallback<CloseAccountEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "CloseAccountEntity", "https://app.campus-service.example/restapi/api/home/applogout", CloseAccountEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("phone", phone);
                headersMap.put("userId", userId);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Posts a single userId for contact details, parsed into PersonalEntity.
     */
    public static void requestUserDetails(Context context, final String userId, final HttpRequestProxy.IHttpResponseCallback<PersonalEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DIRREPLACETAKE", "https://app.campus-service.example/restapi/api/contacts/detail", PersonalEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId", userId);
            }
        }, IHttpResponseCallback);

    }
    /**
     * Same map as requestExamScoresT, including the empty examType for 0 and the fixed "rows" of
     * "10", but sent to the teacher list variant of the exam endpoint.
     */
    public static void requestExamScoreList(Context context, final String schoolId, final String classId, final String studentid,final String courseId,  final int examType, final int page,final HttpRequestProxy.IHttpResponseCallback<ExamScoresTeacherEntity> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("schoolId", schoolId);
                headersMap.put("studentId", studentid);
                headersMap.put("courseId", courseId);
                // 0 is the no-filter value and is sent as ""; a value such as 5 is sent as "5".
                if (examType==0){
                    headersMap.put("examType","");
                }else {
                    headersMap.put("examType", examType + "");
                }
                headersMap.put("page", page + "");
                headersMap.put("rows", "10");
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "school_new", "https://app.campus-service.example/restapi/api/notify/exam/listTeacher", ExamScoresTeacherEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Overload taking the url from the caller. All the puts sit in one try with the photo last, so
     * a missing file leaves the text fields set and the post still runs.
     */
    public static void requestddReplaceTake(Context context, String url, final String schoolId, final String studentId, final String createUser, final String idCode,  final String takeType, final String takeUserTel,final String takeUserName,final String remark,File file ,final upLoadCallback callback) {


        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("studentId", studentId);
            params.put("schoolId", schoolId);
            params.put("createUser", createUser);
            params.put("idCode", idCode);
            params.put("takeType", takeType);
            params.put("takeUserTel", takeUserTel);
            params.put("takeUserName", takeUserName);
            params.put("remark", remark);
            params.put("takeUserPhoto",file);
        } catch (FileNotFoundException e) {
            System.out.println("文件不存在----------");
        }
        client.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, org.apache.http.Header[] headers, byte[] responseBody) {


                // The status is passed on before the toast, so callers decide for themselves how
                // to treat codes other than 200.
                callback.onUploadCallback(statusCode);
                if (statusCode == 200) {
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                callback.onUploadCallback(statusCode);
                error.printStackTrace();
            }

        });
    }
    /**
     * Reports an int whose meaning depends on the path. AsyncHttpClient uploads pass the HTTP
     * status; threaded uploads pass the BaseResponse code, or -1 on an exception.
     */
    public interface upLoadCallback {
        void onUploadCallback(int code);
    }

    /**
     * Posts studentId and yearMonth and parses SignInEntity. The tag "findSignHistoryBySid" is
     * unique to this method.
     */
    public static void requestSignHistoryBySid(Context context, final String studentId, final String yearMonth, final HttpRequestProxy.IHttpResponseCallback<SignInEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "findSignHistoryBySid", "https://app.campus-service.example/restapi/api/signin/findSignHistoryBySid", SignInEntity.class,new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentId", studentId);
                headersMap.put("yearMonth", yearMonth);
            }
        }, IHttpResponseCallback);
    }
    /**
     * The userId argument is sent under "teacherId". The reply uses the same SignInEntity as the
     * student version.
     */
    public static void requestSignHistoryByTid(Context context, final String userId, final String yearMonth, final HttpRequestProxy.IHttpResponseCallback<SignInEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "requestSignHistoryByTid", "https://app.campus-service.example/restapi/api/signinteacher/findSignHistoryByTid", SignInEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", userId);
                headersMap.put("yearMonth", yearMonth);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts one replaceTakeId and parses the outcome into Statu.
     */
    public static void requestConfirmReplaceTake(Context context, final String replaceTakeId, final HttpRequestProxy.IHttpResponseCallback<Statu> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "requestConfirmReplaceTake", "https://app.campus-service.example/restapi/api/replacetake/confirmReplaceTake", Statu.class,new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("replaceTakeId", replaceTakeId);
            }
        }, IHttpResponseCallback);
    }

    /**
     * Posts studentId, with the yearMonth argument sent under "operDate", and parses
     * AttendanceDetailEntity.
     */
    public static void requestAttendanceDetailBySid(Context context, final String studentId, final String yearMonth,final HttpRequestProxy.IHttpResponseCallback<AttendanceDetailEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "findAttendanceDetailBySid", "https://app.campus-service.example/restapi/api/signin/findAttendanceDetailBySid", AttendanceDetailEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentId", studentId);
                headersMap.put("operDate",yearMonth);
            }
        }, IHttpResponseCallback);
    }
    /**
     * The studentId argument is sent as "teacherId". It shares the tag "findAttendanceDetailBySid"
     * with the student version, so one cancel by that tag targets both.
     */
    public static void requestAttendanceDetailByTid(Context context, final String studentId, final String yearMonth,final HttpRequestProxy.IHttpResponseCallback<TeacherSignEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "findAttendanceDetailBySid", "https://app.campus-service.example/restapi/api/signinteacher/findAttendanceDetailByTid", TeacherSignEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", studentId);
                headersMap.put("operDate",yearMonth);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts to a url the caller supplies, so the same map of schoolId, studentId, teacherId and
     * operTime can go to different endpoints.
     */
    public static void requestSaveQrcodeSign(Context context,final String url,final String schoolId,final String studentId,final  String teacherId,final  String operTime,final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {


        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("studentId", studentId );
                headersMap.put("teacherId", teacherId);
                headersMap.put("operTime", operTime);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "saveQrcodeSignP", url, BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }
    /**
     * Same endpoint and map as requestNewsDetails, parsed into ScholloNewsDetailsEntity. The tag
     * "saveQrcodeSignP" is shared with requestSaveQrcodeSign and the two detail calls further
     * down.
     */
    public static void requestSchoolNewsDetails(Context context, final String schoolId, final String newsId, final HttpRequestProxy.IHttpResponseCallback<ScholloNewsDetailsEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "saveQrcodeSignP", "https://app.campus-service.example/restapi/api/appschool/newsdetail", ScholloNewsDetailsEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("id", newsId);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts a news item to a url the caller supplies, with one "icon" part per file, on a worker
     * thread. It is the one upload that delivers its server code through handler, so that callback
     * runs on the thread that loaded this class; the -1 paths call back on the worker thread.
     */
    public static void requestAddSchoolNews(Context context, final String url, final String schoolId, final String title, final String content, final String userId, final String userName, final File[] files, final upLoadCallback callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("title", title);
        params.put("content", content);
        params.put("userId", userId);
        params.put("userName", userName);
        // Logs every parameter, content included, under the tag "xjc".
        Log.i("xjc", "params--->" + params);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for (int i = 0; i < files.length; i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "icon", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles(url, params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    // "error" means no JSON braces were found in the reply. It is reported as -1
                    // without building a BaseResponse.
                    if ("error".equals(result)) {
                        callback.onUploadCallback(-1);
                        return;
                    }
                    final BaseResponse baseResponse = new BaseResponse(result);
                    // baseResponse is final so the posted Runnable can read it once it runs on the
                    // handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUploadCallback(baseResponse.code);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    // Called directly on the worker thread, unlike the success path above.
                    callback.onUploadCallback(-1);
                }
            }
        }).start();

    }


     /**
      * Same as requestAddSchoolNews plus a "type" field. Nothing is posted to handler here, so
      * each callback, success or -1, runs on the worker thread.
      */
     public static void requestAddSchoolNewsSec(Context context, final String url, final String schoolId, final String title, final String content, final String userId, final String userName, final File[] files, final String type, final upLoadCallback callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("schoolId", schoolId);
        params.put("title", title);
        params.put("content", content);
        params.put("userId", userId);
        params.put("userName", userName);
        params.put("type", type);
        Log.i("xjc", "params--->" + params);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for (int i = 0; i < files.length; i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "icon", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles(url, params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    if ("error".equals(result)) {
                        callback.onUploadCallback(-1);
                        return;
                    }
                    final BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();

    }



    /**
     * Posts schoolId and newsId under "id" to the school-notice detail endpoint, and parses
     * NoticeDetailsEntity.
     */
    public static void requestSchoolSecurityDetails(Context context, final String schoolId, final String newsId, final HttpRequestProxy.IHttpResponseCallback<NoticeDetailsEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "saveQrcodeSignP", "https://app.campus-service.example/restapi/api/notify/schoolnotify/detail", NoticeDetailsEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("id", newsId);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts schoolId and newsId under "id" to the security detail endpoint, whose path ends with a
     * slash, and parses SchoolSafeEntity.
     */
    public static void requestSchoolNoticeDetails(Context context, final String schoolId, final String newsId, final HttpRequestProxy.IHttpResponseCallback<SchoolSafeEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "saveQrcodeSignP", "https://app.campus-service.example/restapi/api/schoolsecurity/detail/", SchoolSafeEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", schoolId);
                headersMap.put("id", newsId);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts classId under lowercase "classid" plus schoolId, and parses the reply as
     * ClazzDiscussEntity.
     */
    public static void requestHomeGroup(Context context, final String classId, final String schoolId, final HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classid", classId);
                headersMap.put("schoolId",schoolId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "HomeGroup", "https://app.campus-service.example/restapi/api/home/group", ClazzDiscussEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    /**
     * Posts classId for the students of a class, parsed into studentForClassEntity.
     */
    public static void requestStudClass(Context context, final String classId, final HttpRequestProxy.IHttpResponseCallback<studentForClassEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "StudClass", "https://app.campus-service.example/restapi/api/starbaby/studClass", studentForClassEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts teacherId and signDate. The tag "TeacherAttendance" is one that
     * cancel_requestTeacherSign passes, and requestTeacherSignCard uses it too.
     */
    public static void requestTeacherAttendance(Context context, final String teacherId,final String signDate, final HttpRequestProxy.IHttpResponseCallback<SigninEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "TeacherAttendance", "https://app.campus-service.example/restapi/api/signinteacher/findSignInByDay", SigninEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("signDate", signDate);
            }
        }, IHttpResponseCallback);
    }


    /**
     * Posts teacherId, operDate and schoolId for card sign records, sharing the
     * "TeacherAttendance" tag.
     */
    public static void requestTeacherSignCard(Context context, final String teacherId,final String operDate,final String schoolId, final HttpRequestProxy.IHttpResponseCallback<CardSignEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "TeacherAttendance", "https://app.campus-service.example/restapi/api/cardsigntch/listTeacherSign", CardSignEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("operDate", operDate);
                headersMap.put("schoolId", schoolId);
            }
        }, IHttpResponseCallback);
    }


    /**
     * latitude and longitude become text through Double.toString, so 31.5 is sent as "31.5" and
     * very small values use exponent form, 0.0001 becoming "1.0E-4".
     */
    public static void requestTeacherSign(Context context, final String teacherId,final double latitude,final  double longitude,final String signAddress,final String remark, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("latitude",latitude+"");
                headersMap.put("longitude",longitude + "");
                headersMap.put("signAddress",signAddress);
                headersMap.put("remark", remark);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "requestTeacherSign", "https://app.campus-service.example/restapi/api/signinteacher/savesign", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }

    /**
     * File[] overload with the same fields plus token and one "signPhoto" part per file. It posts
     * to the same endpoint on a worker thread through requestUploadFiles, and the callback runs on
     * that thread.
     */
    public static void requestTeacherSign(Context context,final String token, final String teacherId,final double latitude,final  double longitude,final String signAddress,final String remark, File[] files,final  upLoadCallback callback) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("token", token);
        params.put("teacherId", teacherId);
        params.put("latitude",latitude+"");
        params.put("longitude",longitude + "");
        params.put("signAddress",signAddress);
        params.put("remark", remark);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for(int i=0;i<files.length;i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "signPhoto", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/signinteacher/savesign", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }

    /**
     * File[] overload that posts the text fields and one "takeUserPhoto" part per file on a worker
     * thread, to the endpoint requestAnswerSetting uses.
     */
    public static void requestddReplaceTake(Context context, final String schoolId, final String studentId, final String createUser, final String idCode, final String takeType, final String takeUserTel, final String takeUserName, final String remark, File[] files, final upLoadCallback callback) {


        final Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", studentId);
        params.put("schoolId", schoolId);
        params.put("createUser", createUser);
        params.put("idCode", idCode);
        params.put("takeType", takeType);
        params.put("takeUserTel", takeUserTel);
        params.put("takeUserName", takeUserName);
        params.put("remark", remark);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for(int i=0;i<files.length;i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "takeUserPhoto", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/replacetake/addReplaceTake", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }
    /**
     * Passes the tags used by requestTeaSignHistoryDay, by requestTeacherAttendance and
     * requestTeacherSignCard, and by requestMonthData and requestStuMonthData.
     */
    public static void cancel_requestTeacherSign() {

        HttpRequestManager.cancelHttpRequestByTag("ten_sign_history_day");
        HttpRequestManager.cancelHttpRequestByTag("TeacherAttendance");
        HttpRequestManager.cancelHttpRequestByTag("sign_history_month_data");
    }
    /**
     * "school_new" is the tag of many list and send calls in this class, so this cancel targets
     * every one of them, beyond sign-in calls, plus requestSignStatictis through "sign_statictis".
     */
    public static void cancel_requestStuSign() {

        HttpRequestManager.cancelHttpRequestByTag("school_new");
        HttpRequestManager.cancelHttpRequestByTag("sign_statictis");
    }
    /**
     * Posts one id to delete a growth-archive record. The tag "DeleteGroup" is shared with
     * requestSignSituation and requestSignTeacher.
     */
    public static void requestDeleteGroup(Context context,final String id, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DeleteGroup", "https://app.campus-service.example/restapi/api/growarchives/delete", BaseStatu.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", id);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts one id to delete a homework entry, under the tag "DeleteHomeWork", which is unique to
     * it.
     */
    public static void requestDeleteHomeWork(Context context,final String id, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DeleteHomeWork", "https://app.campus-service.example/restapi/api/homework/delhomework", BaseStatu.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", id);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts the id argument under "cookbookId", not "id" as in the other delete calls.
     */
    public static void requestDeleteCookBook(Context context,final String id, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "DeleteCookbook", "https://app.campus-service.example/restapi/api/cookbook/deleteCookBoook", BaseStatu.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("cookbookId", id);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts classId, operDate and type for one day's sign-in state, parsed into
     * SignSituationEntity.
     */
    public static void requestSignSituation(Context context,final String classId,final String operDate,final String type, final HttpRequestProxy.IHttpResponseCallback<SignSituationEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "DeleteGroup", "https://app.campus-service.example/restapi/api/signin/signDate", SignSituationEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId",classId);
                headersMap.put("operDate",operDate);
                headersMap.put("type", type);
            }
        }, IHttpResponseCallback);
    }

    /**
     * Posts schoolId and yearMonth for teacher sign statistics, parsed into TeacherLoginEntity.
     */
    public static void requestSignTeacher(Context context,final String schoolId,final String yearMonth, final HttpRequestProxy.IHttpResponseCallback<TeacherLoginEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "DeleteGroup", "https://app.campus-service.example/restapi/api/signinteacher/signStat", TeacherLoginEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId",schoolId);
                headersMap.put("yearMonth",yearMonth);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts schoolId, type and operDate for teacher sign-in on a date. The tag "SignTeacherEntity"
     * is shared with requestStarBaby.
     */
    public static void requestSigninTeacher(Context context,final String schoolId,final String type,final String operDate, final HttpRequestProxy.IHttpResponseCallback<SignTeacherEntity> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "SignTeacherEntity", "https://app.campus-service.example/restapi/api/signinteacher/signDate", SignTeacherEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId",schoolId);
                headersMap.put("type",type);
                headersMap.put("operDate", operDate);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Renames on the way out: starType goes as "starTypeId" and operDate as "yearMonth". The page
     * size is fixed at "10", and currentPage 2 is sent as "2".
     */
    public static void requestStarBaby(Context context,final String schoolId,final String classId,final String studentId,final String starType, final int currentPage,final String operDate, final HttpRequestProxy.IHttpResponseCallback<StarBabyEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId",schoolId);
                headersMap.put("classId",classId);
                headersMap.put("studentId",studentId);
                headersMap.put("starTypeId",starType);
                headersMap.put("currentPage",currentPage+"");
                headersMap.put("pageSize","10");
                headersMap.put("yearMonth", operDate);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "SignTeacherEntity", "https://app.campus-service.example/restapi/api/starbaby/list", StarBabyEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Posts schoolId, classId, studentId, and the month under "yearMonth" for one student's star
     * details.
     */
    public static void requestStarBabyDetails(Context context,final String schoolId,final String classId,final String studentId,final String operDate, final HttpRequestProxy.IHttpResponseCallback<StarBabyDetailsEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId",schoolId);
                headersMap.put("classId",classId);
                headersMap.put("studentId",studentId);
                headersMap.put("yearMonth", operDate);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "StarBabyDetailsEntity", "https://app.campus-service.example/restapi/api/starbaby/detail", StarBabyDetailsEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    /**
     * Posts only the token and parses the version information into UpdateEntity.
     */
    public static void requestApplicationUpdate(Context context, final String tokens, final HttpRequestProxy.IHttpResponseCallback<UpdateEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "UpdateEntity", "https://app.campus-service.example/restapi/api/versions/getNewVersions", UpdateEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token",tokens);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts userId, schoolId and foodTime to list the recipes for that date.
     */
    public static void requestStudentRecipes(Context context, final String userId,final String schoolId,final String foodTime, final HttpRequestProxy.IHttpResponseCallback<StudentRecipesEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "STUDENTRECIPES", "https://app.campus-service.example/restapi/api/cookbook/foodListByDate", StudentRecipesEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId",userId);
                headersMap.put("schoolId", schoolId);
                headersMap.put("foodTime", foodTime);
            }
        }, IHttpResponseCallback);
    }


    /**
     * Posts a star entry with one "icon" part per file on a worker thread. Like
     * requestAddSchoolNewsSec, it turns an "error" reply into -1 and calls back on the worker
     * thread.
     */
    public static void requestAddStarBaby(Context context,final String userId,final String schoolId,final String classId,final String starTypeId,final  String studentId,final  String content,File[] files, final upLoadCallback callback) {


        final Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        params.put("schoolId", schoolId);
        params.put("classId", classId);
        params.put("starTypeId", starTypeId);
        params.put("studentId", studentId);
        params.put("content", content);

        final List<FormFileBean> formFileBeans = new ArrayList<FormFileBean>();
        for (int i = 0; i < files.length; i++) {
            FormFileBean formFileBean = new FormFileBean(files[i].getName(), files[i], "icon", "application/octet-stream");
            formFileBeans.add(formFileBean);
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String result = requestUploadFiles("https://app.campus-service.example/restapi/api/starbaby/saveStarBaby", params, formFileBeans.toArray(new FormFileBean[formFileBeans.size()]));
                    if ("error".equals(result)) {
                        callback.onUploadCallback(-1);
                        return;
                    }
                    final BaseResponse baseResponse = new BaseResponse(result);
                    callback.onUploadCallback(baseResponse.code);

                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onUploadCallback(-1);
                }
            }
        }).start();
    }


    /**
     * Posts classId, examType, courseId, and the exam time under "exam_time" (underscore), parsed
     * into AddNoSchoolGradesEntity.
     */
    public static void requestNoSchoolGradesData(Context context,final String classId, final String examType ,final String courseId,final String examTime,final HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("classId", classId);
                headersMap.put("examType",examType);
                headersMap.put("courseId",courseId);
                headersMap.put("exam_time", examTime);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "noSchoolGradesEntity", "https://app.campus-service.example/restapi/api/exam/getStudentListNoExam", AddNoSchoolGradesEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    /**
     * Same endpoint and tag as requestNoSchoolGradesData, keyed by examId and token instead of
     * examType and exam time.
     */
    public static void requestNoSchoolGradesData2(Context context,final String token, final String courseId , final String examId ,final String classId ,final HttpRequestProxy.IHttpResponseCallback<AddNoSchoolGradesEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "noSchoolGradesEntity", "https://app.campus-service.example/restapi/api/exam/getStudentListNoExam", AddNoSchoolGradesEntity.class, new BaseHttpParams(context){

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("courseId", courseId);
                headersMap.put("examId", examId);
                headersMap.put("classId", classId);
            }
        }, IHttpResponseCallback);
    }




    /**
     * examList is a single string, so the caller serializes the list of scores before calling. It
     * is posted with exam_time and the class and course ids.
     */
    public static void requestaddSchoolGrades(Context context, final String teacherId ,final String classId ,final String courseId ,final String examType ,final  String exam_time,final String examList,final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {


            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("classId", classId);
                headersMap.put("courseId", courseId);
                headersMap.put("examType", examType);
                headersMap.put("exam_time", exam_time);
                headersMap.put("examList",examList);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "addSchoolGradesStatuCallback", "https://app.campus-service.example/restapi/api/exam/saveExam", StatuEntity.class, baseHttpParams, IHttpResponseCallback);
    }


    /**
     * Like requestaddSchoolGrades but keyed by examId and token, and posted to the score-save
     * endpoint.
     */
    public static void requestaddSchoolGrades2(Context context, final String teacherId , final String token, final String courseId , final String examId , final String exam_time,final String examList,final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {


            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("token", token);
                headersMap.put("courseId", courseId);
                headersMap.put("examId", examId);
                headersMap.put("exam_time", exam_time);
                headersMap.put("examList", examList);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "addSchoolGradesStatuCallback", "https://app.campus-service.example/restapi/api/exam/saveExamScore", StatuEntity.class, baseHttpParams, IHttpResponseCallback);
    }


    public interface OnClazzDiscussCallback {
        void onClazzDiscussCallback(ClazzDiscussClass clazzDiscuss) ;
    }

    //请假类型数据
    public static void requestAskForLeaveType(Context context, final String typecode, final HttpRequestProxy.IHttpResponseCallback<AskForLeaveTypeEntity> IHttpResponseCallback) {
        // Posts the type code under "typeCode". requestDataSafe uses the same endpoint with a
        // token added.
        HttpRequestManager.luanchPostHttpRequest(context, "askforleavetype", "https://app.campus-service.example/restapi/api/datadic/getDatadicList", AskForLeaveTypeEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("typeCode", typecode);
            }
        }, IHttpResponseCallback);
    }
    //教师审批人数据
    public static void requestPersonApprove(Context context, final String mSchoolId, final HttpRequestProxy.IHttpResponseCallback<PersonApproveEntity> IHttpResponseCallback) {
        // Posts mSchoolId under "schoolId". The tag "personapprovelist" is shared with
        // requestStuPersonApprove.
        HttpRequestManager.luanchPostHttpRequest(context, "personapprovelist", "https://app.campus-service.example/restapi/api/leave/auUserList", PersonApproveEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("schoolId", mSchoolId);
            }
        }, IHttpResponseCallback);
    }
    //上传教师申请的信息
    public static void requestAskForLeaveData(Context context, final String mTeacherId, final String personCheckId ,final String mType ,final String leaveContent ,final String mStartTime ,final String mEndTime,final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // The teacher id goes out as "userId" and personCheckId as "auUserId"; start and end times
        // are passed as given.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId", mTeacherId);
                headersMap.put("auUserId", personCheckId);
                headersMap.put("leaveType", mType);
                headersMap.put("content", leaveContent);
                headersMap.put("startTime", mStartTime);
                headersMap.put("endTime", mEndTime);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "saveaskforlleave", "https://app.campus-service.example/restapi/api/leave/saveLeave", StatuEntity.class, baseHttpParams, IHttpResponseCallback);
    }
//  审批数据列表
    public static void requestDataList(Context context, final String mUserId, final String mAuUserId, final int currentPage, final  String pageSize, final HttpRequestProxy.IHttpResponseCallback<AskForLeaveListEntity> IHttpResponseCallback) {
        // pageSize is a String, so pageSize + "" matters only for null, which is sent as "null";
        // currentPage 1 becomes "1".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("userId", mUserId);
                headersMap.put("auUserId", mAuUserId);
                headersMap.put("currentPage", currentPage + "");
                headersMap.put("pageSize", pageSize + "");
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "askforleavelist", "https://app.campus-service.example/restapi/api/leave/list", AskForLeaveListEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    //审批数据列表
    public static void requestCheckDataList(Context context, final String mUserId, final int currentPage, final  String pageSize, final HttpRequestProxy.IHttpResponseCallback<AskForLeaveListEntity> IHttpResponseCallback) {
        // Same list endpoint and tag as requestDataList, but it sends mUserId as "auUserId" and no
        // "userId" at all.
        HttpRequestManager.luanchPostHttpRequest(context, "askforleavelist", "https://app.campus-service.example/restapi/api/leave/list", AskForLeaveListEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("auUserId", mUserId);
                headersMap.put("currentPage", currentPage + "");
                headersMap.put("pageSize", pageSize + "");
            }
        }, IHttpResponseCallback);
    }


    //上传审批数据列表
    public static void requestDataCheck(Context context,final String mId,final String mStatus,final String mContent, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // Posts the status under the key spelled "stauts", with the remark under "auContent", for
        // the leave named by id.
        HttpRequestManager.luanchPostHttpRequest(context, "checkpass", "https://app.campus-service.example/restapi/api/leave/editStauts", StatuEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", mId);
                headersMap.put("stauts", mStatus);
                headersMap.put("auContent", mContent);
            }
        }, IHttpResponseCallback);
    }


    public static void requestDataGetLeave(Context context,final String mId, final HttpRequestProxy.IHttpResponseCallback<AskForLeaveDetailEntity> IHttpResponseCallback) {
        // Posts one leave id and parses AskForLeaveDetailEntity. The tag "checkdetail" is shared
        // with uploadCrash.
        HttpRequestManager.luanchPostHttpRequest(context, "checkdetail", "https://app.campus-service.example/restapi/api/leave/getLeave", AskForLeaveDetailEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", mId);
            }
        }, IHttpResponseCallback);
    }
    ////异常信息发送上传
    public static void uploadCrash(Context context,final String user,final String type , final String logContent, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {
        // Posts user, type and logContent; the log text goes as a single map value, however long
        // it is.
        HttpRequestManager.luanchPostHttpRequest(context, "checkdetail", "https://app.campus-service.example/restapi/api/exceptionLog/saveExceptionLog", BaseStatu.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("user", user);
                headersMap.put("type", type);
                headersMap.put("logContent", logContent);
            }
        }, IHttpResponseCallback);
    }
    public static void requestFamilyMember(Context context,final String token ,final String studentId, final String userId,final String schoolId, final HttpRequestProxy.IHttpResponseCallback<FamilyMemberEntity> IHttpResponseCallback) {
        // GET with token, studentId, userId (under "userid") and schoolId joined into the query
        // string without encoding. The map is left empty.
        HttpRequestManager.luanchGetHttpRequest(context, "familymember", "https://app.campus-service.example/restapi/api/family/tomember?token=" + token + "&studentId=" + studentId + "&userid=" + userId + "&schoolId=" + schoolId, FamilyMemberEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {

            }
        }, IHttpResponseCallback);
    }


    /**
     * userId goes out under lowercase "userid", alongside parentId, relation, userName and
     * userPhone.
     */
    public static void requestUploadInvited_Person(Context context,final String token, final String studentId, final String userId, final String schoolId, final String parentId, final String relation, final String userName, final String userPhone, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("studentId", studentId);
                headersMap.put("userid", userId);
                headersMap.put("schoolId", schoolId);

                headersMap.put("parentId", parentId);
                headersMap.put("relation", relation);
                headersMap.put("userName", userName);
                headersMap.put("userPhone", userPhone);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "familymember_invite_statu", "https://app.campus-service.example/restapi/api/family/add", StatuEntity.class, baseHttpParams, IHttpResponseCallback);
    }


    public static void requestTerminateData(Context context, final String token, final String relationId, final int value, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // relationId becomes a path segment and token a query value, both unencoded, in a GET
        // parsed into StatuEntity.
        HttpRequestManager.luanchGetHttpRequest(context, "familymember_delete_statu","https://app.campus-service.example/restapi/api/family/remove/relation/" + relationId + "?token=" + token , StatuEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
            }
        }, IHttpResponseCallback);
    }

//    考试科目列表(老师)

    public static void requestTeacherExamList(Context context,final String token,final String mclassId,  final HttpRequestProxy.IHttpResponseCallback<ExamListEntity> IHttpResponseCallback) {
        // Posts token and classId. requestStudentExamList calls the same endpoint with the same
        // map but parses StuExamListEntity instead of ExamListEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "getTeacherExamList", "https://app.campus-service.example/restapi/api/exam/getExamList", ExamListEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("classId", mclassId);
            }
        }, IHttpResponseCallback);
    }
//    考试科目列表(学生)
    public static void requestStudentExamList(Context context,final String token,final String mclassId,  final HttpRequestProxy.IHttpResponseCallback<StuExamListEntity> IHttpResponseCallback) {
        // Student-side parse of the same exam list, under its own tag "getStuExamList".
        HttpRequestManager.luanchPostHttpRequest(context, "getStuExamList", "https://app.campus-service.example/restapi/api/exam/getExamList", StuExamListEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("classId", mclassId);
            }
        }, IHttpResponseCallback);
    }
//    老师端添加科目
    public static void teacherAddExam(Context context,final String token,final String mclassId , final String mExamName,final String mUserId ,final String isGrade, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        // isGrade is a string passed unchanged, alongside the exam name, class and user.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("classId", mclassId);
                headersMap.put("examName", mExamName);
                headersMap.put("userId", mUserId);
                headersMap.put("isGrade", isGrade);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "teacherAddExam", "https://app.campus-service.example/restapi/api/exam/addExam", BaseStatu.class, baseHttpParams, IHttpResponseCallback);
    }
    //    老师端删除科目
    public static void teacherDeleteExam(Context context,final String token, final String examId, final String mExamName, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        // Posts the exam id under "id" together with its name and the token.
        HttpRequestManager.luanchPostHttpRequest(context, "teacherDeleteExam", "https://app.campus-service.example/restapi/api/exam/deleteExam", BaseStatu.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("id", examId);
                headersMap.put("examName", mExamName);
            }
        }, IHttpResponseCallback);
    }
    //    老师端修改科目
    public static void teacherUpdateExam(Context context,final String token, final String examId, final String mExamName, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        // Same map as teacherDeleteExam, with the new name under "examName".
        HttpRequestManager.luanchPostHttpRequest(context, "teacherUpdateExam", "https://app.campus-service.example/restapi/api/exam/updateExam", BaseStatu.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("id", examId);
                headersMap.put("examName", mExamName);
            }
        }, IHttpResponseCallback);
    }
    //老师端获取考试的课程

    public static void teachergetExamCourse(Context context,final String token, final String examId,final String mClassId, final HttpRequestProxy.IHttpResponseCallback<ExamCourseEntity> IHttpResponseCallback) {

        // Posts token, examId and classId for the courses of an exam, parsed into
        // ExamCourseEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "teachergetExamCourse", "https://app.campus-service.example/restapi/api/exam/getExamCourseList", ExamCourseEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("examId", examId);
                headersMap.put("classId", mClassId);

            }
        }, IHttpResponseCallback);
    }

//    老师根据课程id获取学生成绩
    public static void teachergetExamScore(Context context,final String token, final String examId, final String courseId, final String mClassId, final HttpRequestProxy.IHttpResponseCallback<TeacherExamScoreEntity> IHttpResponseCallback) {

        // Adds courseId to the teachergetExamCourse map, listing the scores of one course.
        HttpRequestManager.luanchPostHttpRequest(context, "teachergetExamScore", "https://app.campus-service.example/restapi/api/exam/getExamScoreList", TeacherExamScoreEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("examId", examId);
                headersMap.put("courseId", courseId);
                headersMap.put("classId", mClassId);
            }
        }, IHttpResponseCallback);
    }
    /**
     * Posts token and the score record id under "id" to delete that record.
     */
    public static void teacherDeleteExamScore(Context context,final String token, final String id,  final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        HttpRequestManager.luanchPostHttpRequest(context, "teacherDeleteExamScore", "https://app.campus-service.example/restapi/api/exam/deleteExamScore", BaseStatu.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("id", id);
            }
        }, IHttpResponseCallback);
    }

//    老师修改学生成绩
    public static void teacherUpdateExamScore(Context context,final String token, final String id, final String content,final String score, final HttpRequestProxy.IHttpResponseCallback<BaseStatu> IHttpResponseCallback) {

        // score and content are strings sent as given, for the record named by id.
        HttpRequestManager.luanchPostHttpRequest(context, "teacherUpdateExamScore", "https://app.campus-service.example/restapi/api/exam/updateExamScore", BaseStatu.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("id", id);
                headersMap.put("content", content);
                headersMap.put("score", score);
            }
        }, IHttpResponseCallback);
    }

    //    学生和家长获取考试成绩列表
    public static void requestStuExamListForParent(Context context, final String token, final String studentId, final String examId, final HttpRequestProxy.IHttpResponseCallback<StudentExamScoreListEntity> IHttpResponseCallback) {
        // Posts token, examId and studentId, parsed into StudentExamScoreListEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "studentExamScoreList", "https://app.campus-service.example/restapi/api/exam/getStudentExamScore", StudentExamScoreListEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("examId", examId);
                headersMap.put("studentId", studentId);
            }
        }, IHttpResponseCallback);
    }

    //职位列表
    public static void requestPositionData(Context context,final String mToken,final String mSchoolId,final String teacherId, final HttpRequestProxy.IHttpResponseCallback<SchoolPositionEntity> IHttpResponseCallback) {
        // Posts token, schoolId and teacherId for the position list, parsed into
        // SchoolPositionEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "schoolposition", "https://app.campus-service.example/restapi/api/position/list", SchoolPositionEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("teacherId", teacherId);
            }
        }, IHttpResponseCallback);

    }
    //职位列表点击获取成员
    public static void requestHomePositionGroup(Context context,final String mToken,final String id, final HttpRequestProxy.IHttpResponseCallback<ClazzDiscussEntity> IHttpResponseCallback) {
        // Posts token and the position id. The tag "HomeGroup" and the result ClazzDiscussEntity
        // are the same as requestHomeGroup's.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("id",id);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "HomeGroup", "https://app.campus-service.example/restapi/api//position/teacherList", ClazzDiscussEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    public static void requestDemoTest(Context context, HttpRequestProxy.IHttpResponseCallback<SignHistoryEntity> IHttpResponseCallback) {
        // GET to an outside host with no parameters, parsed into SignHistoryEntity.
        HttpRequestManager.luanchGetHttpRequest(context, "sign_tea", "http://m2.qiushibaike.com/article/list/text?page=1", SignHistoryEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                // Clears the map it is handed, so no entry in it at this point goes with the
                // request.
                headersMap.clear();
            }
        }, IHttpResponseCallback);

    }

    /**
     * currentPage is an int turned into text, while pageSize is a String passed as is. The tag
     * "sign_statictis" is one cancel_requestStuSign passes.
     */
    public static void requestSignStatictis(Context context, final String mToken, final String mSchoolId, final String date, final String mClassId, final String type,final int currentPage,final String pageSize, final HttpRequestProxy.IHttpResponseCallback<SignStatictisEntity> IHttpResponseCallback) {


        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", date);
                headersMap.put("classId", mClassId);
                headersMap.put("type", type);
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize", pageSize);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "sign_statictis", "https://app.campus-service.example/restapi/api/newSignStu/getSignStatistics", SignStatictisEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    /**
     * Posts token, schoolId, the date under "operDate" and type for the teacher day view.
     */
    public static void requestOntimeWork(Context context,final String token, final String schoolId, final String date, final String type, final HttpRequestProxy.IHttpResponseCallback<TeaSignDetailDayEntity> IHttpResponseCallback) {
        HttpRequestManager.luanchPostHttpRequest(context, "sign_tea_detail_by_day", "https://app.campus-service.example/restapi/api/newSignTea/getTeacherSignTypeDay", TeaSignDetailDayEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", token);
                headersMap.put("schoolId", schoolId);
                headersMap.put("operDate", date);
                headersMap.put("type", type);
            }
        }, IHttpResponseCallback);
    }
    //月统计数据
    public static void requestMonthData(Context context, final String mToken, final String mSchoolId, final String date, final String teacherId, final HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> IHttpResponseCallback) {

        // The tag "sign_history_month_data" is one cancel_requestTeacherSign passes, and
        // requestStuMonthData uses it too.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate",date);
                headersMap.put("teacherId",teacherId);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "sign_history_month_data", "https://app.campus-service.example/restapi/api/newSignTea/getSignHistoryMoth", SignHistotyMonthDataEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    //月统计数据
    public static void requestStuMonthData(Context context, final String mToken, final String mSchoolId, final String date, final String studentId, final HttpRequestProxy.IHttpResponseCallback<SignHistotyMonthDataEntity> IHttpResponseCallback) {

        // Student counterpart of requestMonthData: studentId in place of teacherId, with the same
        // result class and tag.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate",date);
                headersMap.put("studentId",studentId);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "sign_history_month_data", "https://app.campus-service.example/restapi/api/newSignStu/getSignHistoryMoth", SignHistotyMonthDataEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    //所有学生的签到信息
    public static void requestSignStatisticsBySchool(Context context, final String mToken, final String mSchoolId, final String mDate,final HttpRequestProxy.IHttpResponseCallback<StuSignDataForHeadMasterEntity> IHttpResponseCallback) {

        // Posts token, schoolId, and the date under "operDate" for the school-wide student view.
        HttpRequestManager.luanchPostHttpRequest(context, "Stusign_data_for_headmaster", "https://app.campus-service.example/restapi/api/newSignStu/getSignStatisticsBySchool", StuSignDataForHeadMasterEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", mDate);
            }
        }, IHttpResponseCallback);

    }
    //月统计数据2
    public static void requestGetSignStatisticsMoth(Context context, final String mToken, final String mSchoolId, final String mDate, final String classId, final String studentId, final HttpRequestProxy.IHttpResponseCallback<SignHistoryEntityReal> IHttpResponseCallback) {

        // Adds classId and studentId to the school-wide map, sharing the tag
        // "Stusign_data_for_headmaster".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate",mDate);
                headersMap.put("classId",classId);
                headersMap.put("studentId",studentId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "Stusign_data_for_headmaster", "https://app.campus-service.example/restapi/api/newSignStu/getSignStatisticsMoth", SignHistoryEntityReal.class, baseHttpParams, IHttpResponseCallback);
    }
    //学生签到详情列表
    public static void requestStuSignHistoryDay(Context context, final String mToken, final String mSchoolId, final String stuId, final String currentDate, final HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> IHttpResponseCallback) {
        // The stuId argument goes out as "studentId" and currentDate as "operDate".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", currentDate);
                headersMap.put("studentId", stuId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "stu_sign_history_day", "https://app.campus-service.example/restapi/api/newSignStu/getSignHistoryDay", StuSignHistoryDayEntity.class, baseHttpParams, IHttpResponseCallback);
    }
    //教师签到详情列表
    public static void requestTeaSignHistoryDay(Context context, final String mToken, final String mSchoolId, final String mTeacherId, final String currentDate, final HttpRequestProxy.IHttpResponseCallback<StuSignHistoryDayEntity> IHttpResponseCallback) {
        // Teacher counterpart, parsed into the same StuSignHistoryDayEntity. The tag
        // "ten_sign_history_day" is one cancel_requestTeacherSign passes.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", currentDate);
                headersMap.put("teacherId", mTeacherId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "ten_sign_history_day", "https://app.campus-service.example/restapi/api/newSignTea/getSignHistoryDay", StuSignHistoryDayEntity.class, baseHttpParams, IHttpResponseCallback);
    }



    public static void requestClassSignDataDetail(Context context, final String mToken, final String mSchoolId, final String mClassId, final String currentDate, final HttpRequestProxy.IHttpResponseCallback<SignClassDetaiEntity> IHttpResponseCallback) {
        // Posts token, schoolId, operDate and classId for one class on one day.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", currentDate);
                headersMap.put("classId", mClassId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "class_sign__day", "https://app.campus-service.example/restapi/api/newSignStu/getStatisticsDayClass", SignClassDetaiEntity.class, baseHttpParams, IHttpResponseCallback);
    }




    public static void requestTeaSignDataDetail(Context context, final String mToken, final String mSchoolId, final String mCurrentTime, final int currentPage, final String pageSize, final HttpRequestProxy.IHttpResponseCallback<SignTeaStatisDayEntity> IHttpResponseCallback) {
        // pageSize + "" sends a null String as "null"; currentPage 2 is sent as "2".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token",mToken);
                headersMap.put("schoolId",mSchoolId);
                headersMap.put("operDate",mCurrentTime);
                headersMap.put("currentPage",currentPage+"");
                headersMap.put("pageSize",pageSize+"");
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "tea_sign__day", "https://app.campus-service.example/restapi/api/newSignTea/getStatisticsDay", SignTeaStatisDayEntity.class, baseHttpParams, IHttpResponseCallback);

    }

    public static void requestGetSignStatisticsMothTea(Context context, final String mToken, final String mSchoolId, final String mCurrentDate,final HttpRequestProxy.IHttpResponseCallback<SignTeaMonthEntity> IHttpResponseCallback) {
        // Posts token, schoolId and the date for teacher monthly totals, parsed into
        // SignTeaMonthEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "all_tea_sign__day", "https://app.campus-service.example/restapi/api/newSignTea/getSignStatisticsMoth", SignTeaMonthEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", mCurrentDate);
            }
        }, IHttpResponseCallback);

    }
    public static void requestSignStatisticsBySchoolTea(Context context, final String mToken, final String mSchoolId, final String mCurrentDate,final HttpRequestProxy.IHttpResponseCallback<TeaSignStatictisBySchoolEntity> IHttpResponseCallback) {
        // Same map as requestGetSignStatisticsMothTea, sent to the school-wide endpoint and parsed
        // into TeaSignStatictisBySchoolEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "all_tea_sign__day_stictis", "https://app.campus-service.example/restapi/api/newSignTea/getSignStatisticsBySchool", TeaSignStatictisBySchoolEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", mCurrentDate);
            }
        }, IHttpResponseCallback);
    }
    //签到类型数据
    public static void requestSignTypeData(Context context, final String mToken, final String mDate, final String mSchoolId, final String mStudentId, final String type, final HttpRequestProxy.IHttpResponseCallback<StuSignTypeDataEntity> IHttpResponseCallback) {
        // mDate comes before mSchoolId in the arguments, unlike most methods here; type is passed
        // unchanged.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", mDate);
                headersMap.put("studentId", mStudentId);
                headersMap.put("type",type);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "stu_getSignTypeMoth", "https://app.campus-service.example/restapi/api/newSignStu/getSignTypeMoth", StuSignTypeDataEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    //签到类型数据
    public static void requestTeaSignTypeData(Context context, final String mToken, final String mDate, final String mSchoolId, final String mTeacherId, final String mType, final HttpRequestProxy.IHttpResponseCallback<TeaSignTypeDataEntity> IHttpResponseCallback) {
        // Same argument order as requestSignTypeData, with mTeacherId in place of the student.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate",mDate);
                headersMap.put("teacherId",mTeacherId);
                headersMap.put("type",mType);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "tea_getSignTypeMoth", "https://app.campus-service.example/restapi/api/newSignTea/getSignTypeMoth", TeaSignTypeDataEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    public static void requestStudentNamedData(Context context, final String mToken, final String mClassId, final String mSchoolId, final String mDate, final String mSignType, final HttpRequestProxy.IHttpResponseCallback<StudentNamedEntity> IHttpResponseCallback) {
        // mSignType is sent under "type"; the class comes before the school in the arguments.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("operDate", mDate);
                headersMap.put("classId", mClassId);
                headersMap.put("type", mSignType);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "get_stunameddata", "https://app.campus-service.example/restapi/api/newSignStu/getSign", StudentNamedEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    //学生端请假信息列表
    public static void requestStuLeaveDataList(Context context, final String mToken, final String studentId, final String anUserId, final int currentPage, final String pageSize, final HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveEntity> IHttpResponseCallback) {
        // anUserId goes out as "auUserId", and a null pageSize is sent as "null".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("studentId", studentId);
                headersMap.put("auUserId", anUserId);
                headersMap.put("currentPage", currentPage + "");
                headersMap.put("pageSize", pageSize + "");
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "get_stuLeaveData", "https://app.campus-service.example/restapi/api/stuLeave/list", StuAskForLeaveEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    //教师审批人数据（学生）
    public static void requestStuPersonApprove(Context context, final String mToken, final String mSchoolId, final String mClassId, final HttpRequestProxy.IHttpResponseCallback<PersonApproveEntity> IHttpResponseCallback) {
        // Student-side approver list with token and classId, sharing the "personapprovelist" tag.
        HttpRequestManager.luanchPostHttpRequest(context, "personapprovelist", "https://app.campus-service.example/restapi/api/stuLeave/auUserList", PersonApproveEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", mSchoolId);
                headersMap.put("classId", mClassId);
            }
        }, IHttpResponseCallback);
    }
    //    上传学生请假请求信息
    public static void requestStuAskForLeaveData(Context context, final String mStudentId, final String personCheckId ,final String mType ,final String leaveContent ,final String mStartTime ,final String mEndTime,final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // Same map as requestAskForLeaveData, with "studentId" in place of "userId", and the
        // shared tag "saveaskforlleave".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentId", mStudentId);
                headersMap.put("auUserId", personCheckId);
                headersMap.put("leaveType", mType);
                headersMap.put("content", leaveContent);
                headersMap.put("startTime", mStartTime);
                headersMap.put("endTime", mEndTime);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "saveaskforlleave", "https://app.campus-service.example/restapi/api/stuLeave/saveLeave", StatuEntity.class, baseHttpParams, IHttpResponseCallback);
    }

    //    学生端请假详情
    public static void requestStuDataGetLeave(Context context,final String mId, final HttpRequestProxy.IHttpResponseCallback<StuAskForLeaveDetailEntity> IHttpResponseCallback) {
        // Posts one leave id, parsed into StuAskForLeaveDetailEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "stu_checkdetail", "https://app.campus-service.example/restapi/api/stuLeave/getLeave", StuAskForLeaveDetailEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", mId);
            }
        }, IHttpResponseCallback);
    }
    //    学生端审批
    public static void requestStuDataCheck(Context context,final String mId,final String mStatus,final String mContent, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // Same map and "checkpass" tag as requestDataCheck, sent to the student leave endpoint.
        HttpRequestManager.luanchPostHttpRequest(context, "checkpass", "https://app.campus-service.example/restapi/api/stuLeave/editStauts", StatuEntity.class, new BaseHttpParams(context) {
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("id", mId);
                headersMap.put("stauts", mStatus);
                headersMap.put("auContent", mContent);
            }
        }, IHttpResponseCallback);
    }
    //校内安全
    public static void requestDataSafe(Context context, final String mToken, final String mType, final HttpRequestProxy.IHttpResponseCallback<CompusSafeEntity> IHttpResponseCallback) {
        // Same dictionary endpoint as requestAskForLeaveType plus a token, parsed into
        // CompusSafeEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "CompusSafe", "https://app.campus-service.example/restapi/api/datadic/getDatadicList", CompusSafeEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("typeCode", mType);
            }
        }, IHttpResponseCallback);
    }
    //请求年级数据
    public static void requestGradeData(Context context, final String mToken, final String schoolId, final HttpRequestProxy.IHttpResponseCallback<GradeEntity> IHttpResponseCallback) {
        // Posts token and schoolId. The tag "grade" is shared with requestClassData.
        HttpRequestManager.luanchPostHttpRequest(context, "grade", "https://app.campus-service.example/restapi/api/teacher/getSchoolGradeList", GradeEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("schoolId", schoolId);
            }
        }, IHttpResponseCallback);
    }
    //请求班级数据
    public static void requestClassData(Context context, final String mToken, final String gradeId, final HttpRequestProxy.IHttpResponseCallback<ClassEntity> IHttpResponseCallback) {
        // Posts token and gradeId for the classes of a grade, parsed into ClassEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "grade", "https://app.campus-service.example/restapi/api/teacher/getClassList", ClassEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("gradeId", gradeId);
            }
        }, IHttpResponseCallback);
    }
    //请求课程数据
    public static void requestCourse(Context context, final String mToken, final String calssId, final HttpRequestProxy.IHttpResponseCallback<CourseEntity> IHttpResponseCallback) {
        // The calssId argument goes out as "classId". The tag "course" is shared with
        // postDataToServer.
        HttpRequestManager.luanchPostHttpRequest(context, "course", "https://app.campus-service.example/restapi/api/teacher/getCourseList", CourseEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token", mToken);
                headersMap.put("classId", calssId);
            }
        }, IHttpResponseCallback);
    }
    public static void postDataToServer(Context context, final String mToken, final String teacherId, final String classId, final String GradeId, final String courses, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {


        // courses is a single string, so the caller joins several course ids before calling;
        // GradeId goes out as "gradeId".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("token",mToken);
                headersMap.put("teacherId",teacherId);
                headersMap.put("classId",classId);
                headersMap.put("courses",courses);
                headersMap.put("gradeId",GradeId);
            }
        };

        HttpRequestManager.luanchPostHttpRequest(context, "course", "https://app.campus-service.example/restapi/api/teacher/addTeacherClassCourse", StatuEntity.class, baseHttpParams, IHttpResponseCallback);

    }
    //    老师已添加班级和科目
    public static void requestTeachClassCourseInfo(Context context,final String teacherId, final String token, final HttpRequestProxy.IHttpResponseCallback<ClassCourseEntity> IHttpResponseCallback) {
        // Posts teacherId and token, parsed into ClassCourseEntity.
        HttpRequestManager.luanchPostHttpRequest(context, "teacher_calss_course", "https://app.campus-service.example/restapi/api/teacher/getTeacherClassCourseList", ClassCourseEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("teacherId", teacherId);
                headersMap.put("token", token);
            }
        }, IHttpResponseCallback);
    }
    //    老师删除已添加班级和科目

    public static void requestDeleteClass(Context context,final String token ,final String id, final HttpRequestProxy.IHttpResponseCallback<StatuEntity> IHttpResponseCallback) {
        // Posts the id argument as "tccId", with the token.
        HttpRequestManager.luanchPostHttpRequest(context, "statu", "https://app.campus-service.example/restapi/api/teacher/deletetcc", StatuEntity.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("tccId", id);
                headersMap.put("token", token);
            }
        }, IHttpResponseCallback);
    }
    //获取孩子和家长一一对应
    public static void requestStudentsParentList(Context context,final int pageSize, final int currentPage, final String studentName,final String schoolId,final String classId, final HttpRequestProxy.IHttpResponseCallback<StudentParentInfo> IHttpResponseCallback) {
        // studentName is sent as given, and the pageSize and currentPage ints become text, so 10
        // and 1 are sent as "10" and "1".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){
            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("currentPage", currentPage+"");
                headersMap.put("pageSize",pageSize+"");
                headersMap.put("studentName",studentName);
                headersMap.put("schoolId", schoolId);
                headersMap.put("classId", classId);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "student_parent", "https://app.campus-service.example/restapi/api/appstudent/findParentStudentByMain", StudentParentInfo.class, baseHttpParams, IHttpResponseCallback);
    }
//    删除了一个孩子和父母的关系
    public static void deleteStudent(Context context, final int studentId, final HttpRequestProxy.IHttpResponseCallback<BaseResponse> IHttpResponseCallback) {
        // studentId is an int sent as text, so 42 goes out as "42"; the reply is parsed straight
        // into BaseResponse.
        HttpRequestManager.luanchPostHttpRequest(context, "del_student", "https://app.campus-service.example/restapi/api/appstudent/studell", BaseResponse.class, new BaseHttpParams(context) {

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentId",studentId+"");
            }
        }, IHttpResponseCallback);
    }
    //    添加一个孩子
    public static void addStudent(Context context, final String studentName, final String stuendIoc, final String sex, final String schoolId, final String classId,final String gradeId,
                                  final String studentType,final String account,final String userName,final String relationship,final String birthday,final HttpRequestProxy.IHttpResponseCallback<BaseResponse> IHttpResponseCallback) {
        // Posts to a different host from the rest of this class; all eleven fields, birthday
        // included, go in as given.
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentName", studentName);
                headersMap.put("stuendIoc", stuendIoc);
                headersMap.put("sex", sex);
                headersMap.put("schoolId", schoolId);
                headersMap.put("classId", classId);
                headersMap.put("gradeId",gradeId);
                headersMap.put("studentType",studentType);
                headersMap.put("account",account);
                headersMap.put("userName",userName);
                headersMap.put("relationship",relationship);
                headersMap.put("birthday",birthday);
            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "add_student", "https://mini.campus-service.example/restapi/api/appstudent/add", BaseResponse.class, baseHttpParams, IHttpResponseCallback);
    }

    //    修改孩子信息
    public static void editStudent(Context context, final String studentIoc, final String studentId, final String studentType, final String studentName, final String userName, final String account, final String parentId, final HttpRequestProxy.IHttpResponseCallback<BaseResponse> IHttpResponseCallback) {
        // Same host as addStudent; the icon key here is "studentIoc", while addStudent uses
        // "stuendIoc".
        BaseHttpParams baseHttpParams = new BaseHttpParams(context){

            @Override
            public void addOtherParams(Map<String, String> headersMap) {
                headersMap.put("studentIoc", studentIoc);
                headersMap.put("studentId", studentId);
                headersMap.put("studentType", studentType);
                headersMap.put("studentName", studentName);
                headersMap.put("userName", userName);
                headersMap.put("account", account);
                headersMap.put("parentId", parentId);

            }
        };
        HttpRequestManager.luanchPostHttpRequest(context, "edit_student", "https://mini.campus-service.example/restapi/api/appstudent/updatestudentioc", BaseResponse.class, baseHttpParams, IHttpResponseCallback);
    }

    //更换头像
    public static <T> void uploadStudentPhoto(Context context, final Class<T> mclass, File file, final upLoadPhotoCallback<T> callback) {

        // Posts the picture under "pic" with AsyncHttpClient, and parses a 200 reply with Gson
        // into mclass.
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            params.put("pic", file);
        } catch (FileNotFoundException e) {
            System.out.println("文件不存在----------");
        }
        client.post("https://app.campus-service.example/restapi/api/appstudent/uploadPic", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                // new String decodes the reply bytes in the platform charset.
                String result = new String(response);
                // For a success status other than 200, neither callback method is called.
                if (statusCode == 200) {
                    Gson gson = new Gson();
                    // Gson fills mclass's fields from JSON keys of the same name; a malformed
                    // reply makes fromJson throw JsonSyntaxException, which is not caught here.
                    T data = gson.fromJson(result,mclass);
                    callback.onUploadCallback(statusCode,data);
                    Toast.makeText(context, "上传成功", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                callback.onUploadFailCallback();
                e.printStackTrace();
            }

        });
    }
    /**
     * In uploadStudentPhoto the first argument of onUploadCallback receives the HTTP status (200),
     * and onUploadFailCallback carries nothing.
     */
    public interface upLoadPhotoCallback<T> {
        void onUploadCallback(int AvaterId, T result);
        void onUploadFailCallback();
    }

}

/*
 * Holds the client's shared settings as static fields: endpoint URLs, SharedPreferences and Intent
 * key strings, and request or message codes. Almost every endpoint is built by appending a
 * relative path to one of three base prefixes. So moving a backend means editing only that prefix.
 * Every final String here built purely from literals and other such constants is a compile-time
 * constant, so its value is copied into each calling class when it is compiled. Code that reads
 * VIDE_RECORDER_PATH or IMAGE_MASTER_CROP triggers class initialization instead, and so does the
 * Environment call.
 */
package com.sytalor.sytalor.constant;

import android.os.Environment;

/**
 * 常量
 */
public class Constants {

    /**
     * Default prefix for most endpoints; it ends with a slash, so each path appended below starts
     * without one and yields a URL such as ".../restapi/api/home/login".
     */
    public static final String BASE_URL = "https://app.campus.example/restapi/api/";

    /**
     * Separate host used only by the add-student and edit-student endpoints below, so those two
     * requests go to a different server than the rest.
     */
    public static final String ADD_STUDENT_URL = "https://wxapp.campus.example/restapi/api/";
    /**
     * Same string as BASE_URL today, but a separate constant prefixes the upload-style endpoints
     * (homework, cookbook, growth archives, star baby, and others). Editing it moves only those
     * requests.
     */
    public static final String UPLOADURL = "https://app.campus.example/restapi/api/";

    /**
     * Not final, so any code can reassign it at runtime, and readers always see the current value
     * rather than a copy made at compile time.
     */
    public static String IMAGE_MASTER_CROP = "master_crop_temp";


    /**
     * Plain int with no unit stated here; its meaning is set by whatever reads it.
     */
    public static final int APP_START_TIME = 1000;
    /**
     * Paired with APP_START_NO_FIRST_INSTALL; the two differ, so a handler switching on the value
     * can tell the first-install branch from the normal one.
     */
    public static final int APP_START_FIRST_INSTALL = 10001;
    public static final int APP_START_NO_FIRST_INSTALL = 10002;
    /**
     * Key string for the stored first-install flag; changing it makes previously saved values
     * unreachable under the new key.
     */
    public static final String APP_INSTALL = "first_install_app";

    /**
     * Name of the preferences file; renaming it makes existing saved settings invisible because a
     * new, empty file would be opened.
     */
    public static final String COMMON_SETTING_SOUND_VIBRATE_XML_NAME="common_settings";//应用的配置设置xml名称


    /**
     * Ends with a slash so an identifier can be appended as a path segment. It is the same string
     * as XUESHIJIA_UPLOAD_AVATER.
     */
    public static final String GETAVATER = BASE_URL+"home/photo/";


    /**
     * Code request and code validation are separate endpoints, so a login by phone needs
     * GET_PHONE_CODE first and then LOG_IN_PHONE_CODE with the received code.
     */
    public static final String GET_PHONE_CODE = BASE_URL + "aliyunsms/getsms";
    public static final String LOG_IN_PHONE_CODE = BASE_URL + "aliyunsms/validitysms";
    public static final String FAMILY_MEMBER_LIST = BASE_URL + "family/tomember";
    /**
     * Trailing slash means the caller appends the relation identifier directly, e.g.
     * FAMILY_MEMBER_REMOVE + "12" gives ".../family/remove/relation/12".
     */
    public static final String FAMILY_MEMBER_REMOVE = BASE_URL + "family/remove/relation/";
    public static final String FAMILY_MEMBER_ADD = BASE_URL + "family/add";

    /**
     * Same path as FAMILY_MEMBER_LIST but ending in "?", so callers concatenate "key=value" pairs
     * directly without adding the separator themselves.
     */
    public static final String XUESHIJIA_ADDMEMBERMANAGERUI = BASE_URL + "family/tomember?"; //家庭成员管理

    /**
     *成长档案列表
     */
    public static final String GROUP_UP = BASE_URL + "growarchives/list";

    public final static String MODIFY_PASSWORD = BASE_URL + "user/chgpassword";

    public static final String LOG_IN = BASE_URL + "home/login";


    /**
     * Intent extra keys equal their own field names, so sender and receiver must both use these
     * constants to match.
     */
    public static final String EXTRA_KEY_BUNDLE_DATA = "EXTRA_KEY_BUNDLE_DATA";

    public static final String EXTRA_KEY_OBJ_LABEL_INFO = "EXTRA_KEY_OBJ_LABEL_INFO";

    /**
     * Ends with "classId=", so a caller must append the class id value itself; without it the
     * query parameter is sent empty.
     */
    public static final String SCHOOL_BABYCOURSE = BASE_URL + "coursetable/coursetablelist?classId=";//宝贝课程表
    public static final String SCHOOL_HOMEWORK = BASE_URL + "notify/homework/list";//宝贝作业
    public static final String SCHOOL_HOMEWORK_FORTEACHER = BASE_URL + "notify/teacher/homework/list";//老师端宝贝作业
    public static final String SCHOOL_CLASSNOTICE = BASE_URL + "notify/classnotify/list";//家长-班级通知
    public static final String SCHOOL_CLASSNOTICE_T = BASE_URL + "notify/teacher/classnotify/list";//老师-班级通知
    public static final String SCHOOL_EXAMSCORES = BASE_URL + "notify/exam/list";//宝贝考试成绩
    public static final String SCHOOL_TEACHERLIST = BASE_URL + "teacher/listTecherByTid";//班级老师介绍
    public static final String SCHOOL_EXAMSCORES_TEACHER = BASE_URL + "notify/exam/listTeacher";//老师端宝贝成绩
    public static final String SCHOOL_BABYVIDEO = BASE_URL + "video/listVideoBySid";//家长端查询学生的校视频列表
    public static final String SCHOOL_BABYVIDEO_FOR_TEACHER = BASE_URL + "video/listVideoByTid";//老师端查询学生的校视频列表
    public static final String SCHOOL_NEWS = BASE_URL + "appschool/newslist";   //家长端校讯
    public static final String SCHOOL_ADD_CLASSNOTICE = BASE_URL + "notify/classnotify";//老师发班级通知
    /**
     * Like SCHOOL_BABYCOURSE, this string ends in an open query parameter, so the user id must be
     * concatenated onto it.
     */
    public static final String SCHOOL_BABYCOOKS = BASE_URL + "cookbookweb/cookbookList?userId=";//家长端宝贝食谱

    /**
     * Camera, album and crop-result codes are 1, 2 and 3, all distinct from each other and from
     * REQUEST_VIDEO_FROMPHONE (101). So one result handler can switch on them without ambiguity.
     */
    public static final int PHOTOHRAPH = 1;// 照相机
    public static final int PHOTOZOOM = 2; // 相册
    public static final int PHOTORESOULT = 3;// 结果


    /**
     * Identical value to GETAVATER, so the same path serves fetching and uploading. Which HTTP
     * method applies is decided by the caller.
     */
    public static final String XUESHIJIA_UPLOAD_AVATER = BASE_URL + "home/photo/";//上传教职工个人头像

    /**
     * Also ends with a slash so the student identifier can be appended as the last path segment.
     */
    public static final String XUESHIJIA_UPLOAD_AVATER_STUDENT = BASE_URL + "user/photo/student/";//上传学生邦定的头像

    public static final String XUESHIJIA_USER_FEEDBACK = BASE_URL + "user/feedback"; //用户反馈

    public static final String XUESHIJIA_STULEAVELIST = BASE_URL + "stuLeave/list";   //学生请假列表

    public static final String XUESHIJIA_STULEAVEGETLEAVE = BASE_URL + "stuLeave/getLeave"; //学生请假通知

    public static final String XUESHIJIA_STULEAVESAVELEAVE = BASE_URL + "stuLeave/saveLeave"; //学生保存请假信息

    public static final String XUESHIJIA_STULEAVEAUUSERLIST = BASE_URL + "stuLeave/auUserList"; //搜索审核人

    public static final String XUESHIJIA_STULEAVEEDITSTAUTS = BASE_URL + "stuLeave/editStauts";

    public static final String XUESHIJIA_STUDENTSIGNIN = BASE_URL + "signin/signDate";//学生签到

    public static final String XUESHIJIA_SIGNINSAVESIGN = BASE_URL + "signin/savesign";//保存学生签到

    public static final String XUESHIJIA_SIGNHISTORY = BASE_URL + "signin/signHistory";//学生签到历史

    public static final String XUESHIJIA_FINDHISTORYBYSID = BASE_URL + "signin/findSignHistoryBySid";//根据学生id查询签到历史

    public static final String XUESHIJIA_FINDATTENDANCEDETAILS = BASE_URL + "signin/findAttendanceDetailBySid";//学生考勤详情

    public static final String XUESHIJIA_STUDENTSPARENTLIST = BASE_URL + "appstudent/findParentStudentByMain";//获取学生的亲属列表

    public static final String XUESHIJIA_LIKE = BASE_URL + "userlike/saveUserLike";//家长点赞

    public static final String XUESHIJIA_COMMENT = BASE_URL + "comment/saveComment"; //家长校视频评论

    public static final String XUESHIJIA_COMMENT_LIST = BASE_URL + "comment/listComment";//家长视频评论列表

    public static final String XUESHIJIA_USER_GETSIGN = BASE_URL + "signin/getSign";//用户的签到 老师是否需要签退

    public static final String XUESHIJIA_FOODLISTDATE = BASE_URL + "cookbook/foodListByDate";//按日期展示食谱数据

    public static final String XUESHIJIA_COOKBOOKSHARE = BASE_URL + "share/cookBookDetail";//分享展示数据

    public static final String XUESHIJIA_DELETECOOKBOOOK = BASE_URL + "cookbook/deleteCookBoook";//删除对应日期的食谱

    /**
     * Built on UPLOADURL rather than BASE_URL, so it follows the upload prefix if the two are ever
     * separated.
     */
    public static final String XUESHIJIA_SENDHOMEWORK = UPLOADURL + "notify/homework";//发送家庭作业

    public static final String XUESHIJIA_LOGINSTAT = BASE_URL + "stat/loginstat";//记录登录信息

    public static final String XUESHIJIA_LISTSTAT = BASE_URL + "stat/liststat";//打开关闭应用的信息记录

    public static final String XUESHIJIA_DELETEHOMEWORK = BASE_URL + "homework/delhomework";//删除指定家庭作业

    public static final String XUESHIJIA_DELETEGROWARCHIVES = BASE_URL + "growarchives/delete";//删除成长档案

    public static final String XUESHIJIA_DETAILS = BASE_URL + "growarchives/detail";//成长档案详情

    public static final String XUESHIJIA_SAVECOOKBOOK = UPLOADURL + "cookbook/saveCookbook";//保存食谱

    public static final String XUESHIJIA_GROWUPSHARE = BASE_URL + "share/growArchivesDetail";//成长档案的分享信息

    public static final String XUESHIJIA_SAVEGROWARCHIVES = UPLOADURL + "growarchives/saveGrowArchives";//保存成长档案

    public static final String XUESHIJIA_DATADICGETDATADICLIST = BASE_URL + "datadic/getDatadicList";//请假类型

    public static final String XUESHIJIA_GROUP = BASE_URL + "home/group";//查询所有联系人信息用于转发，发送，分享等

    public static final String XUESHIJIA_APPSCHOOL_SAFT = UPLOADURL + "schoolsecurity/saveSchoolSecurity";//儿童安全内容

    public static final String XUESHIJIA_APPSCHOOL_NEWSDETAIL = BASE_URL + "appschool/newsdetail";//校讯内容

    public static final String XUESHIJIA_APPSCHOOL_ADDNEWS = UPLOADURL + "appschool/newsadd"; //添加校讯

    public static final String XUESHIJIA_HOMENOTICE = BASE_URL + "homenotice/list"; //家长的通知与校讯信息

    public static final String XUESHIJIA_APPUPDATE = BASE_URL + "versions/getNewVersions"; //更新

    /**
     * Computed once when the class is initialized by calling Environment, then fixed for the
     * process. The trailing "/" lets callers append a file name directly.
     */
    public static final String VIDE_RECORDER_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xueshijia/";//录制存放的位置

    /**
     * Value 101 keeps clear of the 1 to 3 photo codes above, so activity results for video and
     * photo picks cannot collide.
     */
    public static final int REQUEST_VIDEO_FROMPHONE = 101;//视频来自手机

    public static final String XUESHIJIA_SCHOOLSECURITY = BASE_URL + "schoolsecurity/list";//儿童安全

    /**
     * Trailing slash: the item id is appended as a path segment. XUESHIJIA_SECURITYDETAILNEW below
     * takes no such suffix.
     */
    public static final String XUESHIJIA_SCHOOLSECURITY_DETAILS = BASE_URL + "schoolsecurity/detail/";//安全详情信息

    public static final String XUESHIJIA_SECURITYDETAILNEW = BASE_URL + "schoolsecurity/detailnew"; //安全详情信息（新）

    public static final String XUESHIJIA_SCHOOLNEWSDETAILNEW = BASE_URL + "appschool/newsdetailnew"; //学校新闻资讯详情

    public static final String XUESHIJIA_SCHOOLNOTIFYDETAILNEW = BASE_URL + "notify/schoolnotify/detailnew"; //学校通知详情（新）

    public static final String XUESHIJIA_SCHOOLNOTIFYDETAIL = BASE_URL + "notify/schoolnotify/detail";   //学校通知的条目详情信息

    public static final String XUESHIJIA_HOME_GROUP = BASE_URL + "home/group/list"; //获取用户信息

    public static final String XUESHIJIA_SCHOOLNOTIFY = BASE_URL + "notify/schoolnotify/list";   //学校通知的条目

    public static final String XUESHIJIA_CONTACTSLIST = BASE_URL + "contacts/list";  //用户通讯录列表

    /**
     * Holds the same URL as XUESHIJIA_GROUP, so both names reach one endpoint, and editing one
     * does not change the other.
     */
    public static final String XUESHIJIA_CONTACTSALL = BASE_URL + "home/group";  //用户通讯录列表

    /**
     * Same URL as XUESHIJIA_DATADICGETDATADICLIST; both request the leave-type dictionary through
     * one path.
     */
    public static final String XUESHIJIA_QUERY_ASKFORLEAVE_TYPE = BASE_URL + "datadic/getDatadicList";  //查询请假的类型

    public static final String XUESHIJIA_ADDREPLACETAK = UPLOADURL + "replacetake/addReplaceTake";  //申请换课

    public static final String XUESHIJIA_MODIFYGRADE = BASE_URL + "teacher/getSchoolGradeList";  //获取年级

    public static final String XUESHIJIA_ADDMODIFYCOURSE = BASE_URL + "teacher/addTeacherClassCourse";  //增加课程

    public static final String XUESHIJIA_DELETEMODIFYCOURSE = BASE_URL + "teacher/deletetcc";  //删除课程

    /**--------------------------------------xueshijia T专用--------------------------------------------*/

    public static final String XUESHIJIA_TEACH_INFO = BASE_URL + "teacher/infos";//老师信息

    public static final String XUESHIJIA_CHOICE_POSITION = BASE_URL + "position/list";//换课选择地点

    public static final String XUESHIJIA_DIRREPLACETAKE = BASE_URL + "replacetake/dirReplaceTake";  //直接换课

    public static final String XUESHIJIA_CONFIRMREPLACETAKE = BASE_URL + "replacetake/confirmReplaceTake";   //确认替课

    public static final String XUESHIJIA_TEACHERATTENDANCE = BASE_URL + "signinteacher/findSignInByDay"; //老师考勤信息

    public static final String XUESHIJIA_GETCLASSCOURSE = BASE_URL + "teacher/getTeacherClassCourseList";   //老师课程表信息

    public static final String XUESHIJIA_CLOSE_ACCOUNT = BASE_URL + "home/applogout";   //注销账号信息

    public static final String XUESHIJIA_MODIFYCLASS = BASE_URL + "teacher/getClassList"; //获取班级信息

    public static final String XUESHIJIA_MODIFYCOURSE = BASE_URL + "teacher/getCourseList";  //获取课程列表

    /**
     * Same string as SCHOOL_EXAMSCORES; the teacher and parent score lists share one endpoint, and
     * any role difference must come from request parameters.
     */
    public static final String XUESHIJIA_EXAMLIST_TEACHER = BASE_URL + "notify/exam/list";  //老师端的成绩列表

    public static final String XUESHIJIA_CONTACTSSEARCH = BASE_URL + "contacts/search";  //联系人搜索

    public static final String XUESHIJIA_USERDETAILS = BASE_URL + "contacts/detail"; //联系人详情

    public static final String XUESHIJIA_GETEXAM_TEACHER = BASE_URL + "exam/getExamList";               //老师端获取考试列表

    public static final String XUESHIJIA_ADD_EXAM = BASE_URL + "exam/addExam";

    public static final String XUESHIJIA_UPDATE_EXAM = BASE_URL + "exam/updateExam";

    public static final String XUESHIJIA_DELETE_EXAM = BASE_URL + "exam/deleteExam";

    public static final String XUESHIJIA_GET_EXAMCOURSE = BASE_URL + "exam/getExamCourseList";         //获取考试科目列表

    public static final String XUESHIJIA_GET_EXAMSCORE = BASE_URL + "exam/getExamScoreList";           //获取考试成绩列表

    public static final String XUESHIJIA_UPDATE_EXAMSCORE = BASE_URL + "exam/updateExamScore";           //更新考试成绩

    public static final String XUESHIJIA_DELETE_EXAMSCORE = BASE_URL + "exam/deleteExamScore";           //删除考试成绩

    public static final String XUESHIJIA_TEACHER_EXAMSCOREDETAIL = BASE_URL + "exam/examLine";           //班级成绩明细

    public static final String XUESHIJIA_NOTIFYEXAM = BASE_URL + "notify/exam";//发送考试成绩

    public static final String XUESHIJIA_UPLOADLOG = BASE_URL + "exceptionLog/saveExceptionLog";//上传日志

    public static final String XUESHIJIA_SIGNINTEACHER = BASE_URL + "signinteacher/signDate";//老师考勤记录

    public static final String XUESHIJIA_TEACHERSIGNIN_M = BASE_URL + "signinteacher/signStat";//老师考勤月份统计

    public static final String XUESHIJIA_SIGNINTEACHER_HISTORY_M = BASE_URL + "signinteacher/findSignHistoryByTid";//签到签退明细根据老师的id查询历史记录信息

    public static final String XUESHIJIA_SIGNINTEACHER_HISTORY_D = BASE_URL + "signinteacher/findAttendanceDetailByTid";//老师签到详情

    public static final String XUESHIJIA_SAVEQRCODESIGN = BASE_URL + "cardsign/saveQrcodeSign"; //保存扫码签到信息

    public static final String XUESHIJIA_SIGN_STATISTICS = BASE_URL + "newSignStu/getSignStatistics";                //学生签到统计

    /**
     * Teacher counterpart of XUESHIJIA_SAVEQRCODESIGN: same final path segment under a different
     * controller ("cardsigntch" versus "cardsign").
     */
    public static final String XUESHIJIA_SAVEQRCODESIGN_T = BASE_URL + "cardsigntch/saveQrcodeSign";

    /**--------------------------------------校务管理接口------------------------------------------------------*/

    public static final String XUESHIJIA_ADD_NOTICE = BASE_URL + "notify/schoolnotify/add";     //发布通知

    /**
     * Uses UPLOADURL, so saving a star-baby entry follows the upload prefix while reading the list
     * (XUESHIJIA_STARBABY) follows BASE_URL.
     */
    public static final String XUESHIJIA_ADD_STARBABY = UPLOADURL + "starbaby/saveStarBaby";    //之星宝贝

    public static final String XUESHIJIA_NO_SCHOOL_GRADES = BASE_URL + "exam/getStudentListNoExam"; //非校成绩列表

    public static final String XUESHIJIA_ADD_NO_SCHOOL_GRADES = BASE_URL + "exam/saveExam"; //保存非校成绩并考试列表

    public static final String XUESHIJIA_ADD_NO_SCHOOL_GRADES_SEC = BASE_URL + "exam/saveExamScore"; //保存非校考试成绩

    public static final String XUESHIJIA_FINDATTENDANCE = BASE_URL + "attendance/findAttendanceByClassId"; //获取学生们的签到信息根据班级的id

    public static final String XUESHIJIA_SCHOOLSIGNCOUNT = BASE_URL + "newSignStu/getSchoolSignCount"; //全校签到与请假个人信息

    public static final String XUESHIJIA_PARENT_EXAMSCOREDETAIL = BASE_URL + "exam/getStudentExamScore";//学生考试成绩

    public static final String XUESHIJIA_CONTRASLINE = BASE_URL + "exam/contrastLine"; //成绩对比

    public static final String XUESHIJIA_STARBABY = BASE_URL + "starbaby/list"; //之星宝贝

    public static final String XUESHIJIA_STARBABY_STUDCLASS = BASE_URL + "starbaby/studClass"; // 之星宝贝班级与学生信息

    public static final String XUESHIJIA_STARBABY_DETAIL = BASE_URL + "starbaby/detail";//宝贝秀内容

    public static final String XUESHIJIA_CLASSDISCASS_POSITION = BASE_URL + "/position/teacherList";  //教师字典

    public static final String XUESHIJIA_STATISTICSBYSCHOOL = BASE_URL + "newSignTea/statisticsBySchool";//个人老师考勤信息

    public static final String XUESHIJIA_SIGNHISTORYMONTH = BASE_URL + "newSignTea/getSignHistoryMoth";//月度考勤

    public static final String XUESHIJIA_TEACHER_SIGN_CARD = BASE_URL + "cardsigntch/listTeacherSign";//老师刷卡签到列表

    /**
     * Same path as XUESHIJIA_TEACHER_SAVE_SIGN2, differing only in prefix. The two stay identical
     * only while UPLOADURL equals BASE_URL.
     */
    public static final String XUESHIJIA_TEACHER_SAVE_SIGN = UPLOADURL + "signinteacher/savesign"; //老师签到（上传）

    public static final String XUESHIJIA_TEACHER_SAVE_SIGN2 = BASE_URL + "signinteacher/savesign"; //老师签到
    /**--------------------------------------end--------------------------------------------*/


    public static final String XUESHIJIA_CHECK_ASKFORLEAVE = BASE_URL + "leave/editStauts"; //修改请假状态

    public static final String XUESHIJIA_CHECK_PERSON_ASKFORLEAVE = BASE_URL + "leave/auUserList"; //请假的对象

    public static final String XUESHIJIA_SAVE_ASKFORLEAVE = BASE_URL + "leave/saveLeave";   //保存请假信息

    public static final String XUESHIJIA_GETLEAVE = BASE_URL +"leave/getLeave";         //请假

    public static final String XUESHIJIA_QUERY_ASKFORLEAVELIST = BASE_URL + "leave/list"; //老师请假列表

    public static final String XUESHIJIA_HOMEADVERTISEMENT = BASE_URL + "homeadvertisement/showhome";   //首页的广告

    public static final String XUESHIJIA_DELETESTUDENT = BASE_URL+"appstudent/studell";

    /**
     * Built on ADD_STUDENT_URL, so student edits go to the second host. Deletion
     * (XUESHIJIA_DELETESTUDENT) and photo upload use BASE_URL.
     */
    public static final String XUESHIJIA_EDITSTUDENT = ADD_STUDENT_URL + "appstudent/updatestudentioc";
    // 学生上传头像
    public static final String XUESHIJIA_STUDENT_UPLOAD = BASE_URL + "appstudent/uploadPic";

    /**
     * Add-student shares the ADD_STUDENT_URL host with the edit endpoint above; changing that host
     * moves both.
     */
    public static final String XUESHIJIA_ADDSTUDENT = ADD_STUDENT_URL+"appstudent/add";

    /**
     * 考勤
     */

    public static final String XUESHIJIA_GETSIGN = BASE_URL +"newSignStu/getSign"; //考勤的链接

    /**
     * Student attendance endpoints sit under "newSignStu" and teacher ones under "newSignTea".
     * Most student entries in this group have a teacher counterpart with the same or a similar
     * method name.
     */
    public static final String XUESHIJIA_GETSTATISTICSDAYCLASS = BASE_URL + "newSignStu/getStatisticsDayClass"; //某一天的考勤统计

    public static final String XUESHIJIA_GETSTATISTICSDAYTEACHER = BASE_URL + "newSignTea/getStatisticsDay"; //老师某一天的考勤信息统计

    public static final String XUESHIJIA_GETSIGNTYPEMOTH = BASE_URL + "newSignStu/getSignTypeMoth";  //学生考勤月明细

    public static final String XUESHIJIA_TEAGETSIGNTYPEMoth = BASE_URL + "newSignTea/getSignTypeMoth";        //老师端某一月的考勤明细

    public static final String XUESHIJIA_GETSIGNSTATISTICSMOTH = BASE_URL + "newSignStu/getSignStatisticsMoth";   //学生月明细统计

    public static final String XUESHIJIA_GETSIGNSTATISTICSMOTHTEA = BASE_URL + "newSignTea/getSignStatisticsMoth"; //老师月详细统计

    public static final String XUESHIJIA_GETSIGNSTATISTICBY_SCHOOL = BASE_URL + "newSignStu/getSignStatisticsBySchool"; // 全校某一天的考勤统计

    public static final String XUESHIJIA_GETSIGNSTATISTICSBYSCHOOLDAY = BASE_URL + "newSignTea/getSignStatisticsBySchool";  //老师的某一天的考勤明细

    public static final String XUESHIJIA_GETSIGNHISTORYDAY = BASE_URL + "newSignStu/getSignHistoryDay";//某一天的的签到与签退信息

    public static final String XUESHIJIA_TEAGETSIGNHISTORYDAY = BASE_URL + "newSignTea/getSignHistoryDay";//老师某一天的考勤信息

    public static final String XUESHIJIA_GETSIGNHISTORYMOTH = BASE_URL + "newSignStu/getSignHistoryMoth"; //某人某日期的所有数据

    /**
     * Teacher daily detail uses its own method name, unlike the student endpoints, so no
     * "newSignStu" counterpart of this path is defined here.
     */
    public static final String XUESHIJIA_GETSIGNDETILTYPEDAY = BASE_URL + "newSignTea/getTeacherSignTypeDay"; //老师端返回某天的明细

}

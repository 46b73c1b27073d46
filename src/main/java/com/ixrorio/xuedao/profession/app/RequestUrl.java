/*
 * Collects the HTTP endpoint addresses the app uses, as string constants built once when the class
 * is initialised. Three static methods supply base hosts, and most fields join one of them with a
 * relative path, while a few hold complete literal addresses. Fields containing %s are templates
 * whose positional arguments are filled left to right, for example with String.format, and fields
 * without placeholders are already complete. Nothing here sends requests or holds state beyond
 * these strings.
 */
package com.ixrorio.xuedao.profession.app;

/**
 * Has only static members, so it is used through the class name and never needs an instance.
 */
public class RequestUrl {
    /**
     * Base for most endpoints below. It ends with a slash, so the paths appended to it start
     * without one. Because it is a method returning a literal, fields anywhere in the class can
     * call it during static initialisation; a static field declared later in the class would still
     * be null at that point.
     */
    public static String getIxroRioHost() {
        return "https://www.learning-portal.example/";
    }

    /**
     * Second base host, which carries an explicit port. Its endpoints mostly use camelCase query
     * names such as userId, pageSize and accessToken.
     */
    public static String getHost() {
        return "https://course-center.example:8018/";
    }

    /**
     * Third base host. Like the other two it ends with a slash, so a relative path can be appended
     * directly.
     */
    public static String getPHPHost() {
        return "https://course-php.example/";
    }

    /**
     * A plain literal, not built from any host method, so it is a constant variable under Java
     * rules. Other classes that read it take its value when they are built and must be rebuilt
     * after it changes. It has one placeholder.
     */
    public static final String GEETEST_REGISTER = "https://geetest.learning-portal.example/register?t=%s";
    /**
     * Complete as is, with no placeholders.
     */
    public static final String GEETEST_VALIDATE = "https://geetest.learning-portal.example/validate";

    /**
     * Two placeholders, filled in order. For example, String.format(REQUEST_PHONE_REPEAT, "2",
     * "5551234") ends in ?project_type=2&phone=5551234. String.format inserts values without
     * URL-encoding, so a value containing & or a space reaches the query unchanged.
     */
    public static final String REQUEST_PHONE_REPEAT = getIxroRioHost() + "api/xuedao_check_public_user_phone.php?project_type=%s&phone=%s";

    //校验用户手机号是否已存在
    public static String REQUEST_PHONE_REPEAT2 = getHost() + "api/passport/queryUserIsExist";

    /**
     * Takes project type first, then the ID card value. The value is inserted raw.
     */
    public static final String IDCARD_REPEAT = getIxroRioHost() + "api/cloud/check_user_IDCard.php?project_type=%s&user_IDCard=%s";

    public static final String COLLEGE_LIST = getIxroRioHost() + "api/cloud/get_college.php?project_type=%s";

    /**
     * Has no placeholders, so String.format leaves it unchanged. Data for it cannot be carried in
     * the query string through this template.
     */
    public static final String REGISTER = getPHPHost() + "rsbRegister/addUsers";

    //设置密码
    public static final String SET_PASSWORD = getHost() + "api/passport/resetPossword";


    /**
     * Complete address with no placeholders. The login endpoint used next sits on the third host
     * instead.
     */
    public static final String USER_LOGIN = getIxroRioHost() + "api/xuedao_user_login_2020.php";
    //登录
    public static final String USER_LOGIN2 = getPHPHost() + "rsbLogin/userlogin";

    /**
     * Single placeholder for the user id.
     */
    public static final String LOGOUT = getIxroRioHost() + "api/xuedao_user_logout.php?user_id=%s";

    public static final String UPDATE_VERSION = getIxroRioHost() + "api/android_profession.php";

    /**
     * Names its user parameter user_id_public, not user_id as most templates here do. Project type
     * comes first.
     */
    public static final String MY_COURSE = getIxroRioHost() + "api/cloud/user_course.php?project_type=%s&user_id_public=%s";

    /**
     * Same argument order as MY_COURSE: project type, then public user id.
     */
    public static final String MY_EXAM = getIxroRioHost() + "api/cloud/user_process_score.php?project_type=%s&user_id_public=%s";

    /**
     * Same two arguments in the same order as MY_COURSE and MY_EXAM.
     */
    public static final String SIGNIN_STATE = getIxroRioHost() + "api/cloud/get_sign_status.php?project_type=%s&user_id_public=%s";

    /**
     * No placeholders.
     */
    public static final String SIGNIN = getIxroRioHost() + "api/cloud/user_sign.php";
    /**
     * One placeholder, the project type.
     */
    public static final String PROJECT_MODULE2 = getIxroRioHost() + "api/xuedao_project_module_new.php?project_type=%s";

    /**
     * Full literal address, so a change to getIxroRioHost does not reach it.
     */
    public static final String SIG = "http://learning-portal.example//tls_sig_api-linux-64/tools/user_sig.php?user_id=%s";
    /**
     * 问答 - 1
     */
    public static final String ASK_LIST = getIxroRioHost() + "api/college/learn_system/discuss.php?subject_id=%s";

    //详情
    public static final String ASK_DETAILS = getIxroRioHost() + "api/college/learn_system/discuss_detail.php?discuss_id=%s";

    /**
     * 直播 - 2
     */
    public static final String LIVING_LIST2 = getIxroRioHost() + "api/business_school/live_list2.php?user_id=%s&project_type=%s&search_class_level=%s";

    /**
     * Three placeholders: user id, project type, subject id.
     */
    public static final String LIVING_ADCANCE = getIxroRioHost() + "api/my_study/live_list_college.php?user_id=%s&project_type=%s&search_subject_id=%s";

    /**
     * Takes user id, then project type.
     */
    public static final String LIVE_EVALUATE = getIxroRioHost() + "api/online_learning/set_teacher_evaluate.php?user_id=%s&project_type=%s";
    /**
     * Same two arguments in the same order as LIVE_EVALUATE.
     */
    public static final String SEND_FLOWER = getIxroRioHost() + "api/xuedao_set_user_praise.php?user_id=%s&project_type=%s";
    //详情
    public static final String LIVE_DETAILS = getIxroRioHost() + "api/business_school/live_detail.php?user_id=%s&course_id=%s";

    //记录进度
    public static final String LIVE_PROGRESS = getIxroRioHost() + "api/online_learning/set_live_record.php?user_id=%s&project_type=%s";

    /**
     * One placeholder for the user id. Unlike SIG, it is built on the main host.
     */
    public static final String SIG2 = getIxroRioHost() + "api/trtc_sig.php?user_id=%s";

    //学习模块-回放列表
    public static final String MY_PLAYBACK2 = getIxroRioHost() + "api/my_study/my_live_back.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";

    /**
     * 视频 - 3
     */
    //视频内容列表
    public static final String VIDEO_CONTENT = getIxroRioHost() + "api/online_learning/video_list.php?project_type=%s&user_id=%s&course_id=%s";

    //视频评论
    public static final String COMMENT_LIST = getIxroRioHost() + "api/online_learning/video_play_comment_list.php?user_id=%s&course_id=%s&page=%s&page_size=%s";

    /**
     * Only the user id goes in the query; nothing else can be added through this template.
     */
    public static final String SUBMIT_COMMENT = getIxroRioHost() + "api/online_learning/video_play_comment_edit.php?user_id=%s";

    /**
     * Takes user id, then project type.
     */
    public static final String SAVE_VIDEO_WATCH_LOG = getIxroRioHost() + "api/online_learning/keep_video_watch_log.php?user_id=%s&project_type=%s";
    /**
     * Has the same placeholders in the same order as SAVE_VIDEO_WATCH_LOG, so either can be
     * formatted with the same arguments.
     */
    public static final String SAVE_VIDEO_WATCH_LOG_V2 = getIxroRioHost() + "api/online_learning/keep_video_watch_log_v2.php?user_id=%s&project_type=%s";

    //学习模块-课程列表
    public static final String MY_COURSE2 = getIxroRioHost() + "api/my_study/my_course.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&page=%s&page_size=%s";

    /**
     *  4练习
     */
    //章节列表
    public static final String CHAPTER_LIST2 = getIxroRioHost() + "api/college/exam_bank/exam_list.php?user_id=%s&project_type=%s&subject_id=%s";

    //章节练习筛选条件
    public static final String CHAPTER_PRACTICE_FILTRATE2 = getIxroRioHost() + "api/college/exam_bank/exam_module.php?user_id=%s&&project_type=%s&subject_id=%s&object_type=%s&object_id=%s&do_type=%s";

    /**
     * All three upload templates on this script take the user id first. They differ only in the
     * extra parameters after it.
     */
    public static final String UPLOAD_FILE = getIxroRioHost() + "ajax/upload_2018.php?user_id=%s";

    /**
     * Three arguments in order: user id, bucket, region. For example, formatting with "7", "b1",
     * "r1" ends in ?user_id=7&bucket=b1&region=r1.
     */
    public static final String UPLOAD_FILE2 = getIxroRioHost() + "ajax/upload_2018.php?user_id=%s&bucket=%s&region=%s";

    /**
     * Complete literal address with its own port and no placeholders.
     */
    public static final String UPLOAD_FILE3 = "http://admin-partner.example:8099/common/base64Upload";

    /**
     * Takes user id, bucket and bj_file, in that order.
     */
    public static final String UPLOAD_FILE4 = getIxroRioHost() + "ajax/upload_2018.php?user_id=%s&bucket=%s&bj_file=%s";


    /*筆記*/
    public static final String NOTE_LIST2 = getIxroRioHost() + "api/college/exam_bank/exam_note.php?user_id=%s&project_type=%s&subject_id=%s&search_user_id=%s&search_question_id=%s&page=%s&page_size=%s";

    //保存笔记
    public static final String SUBMIT_NOTE2 = getIxroRioHost() + "api/college/exam_bank/exam_note_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    //章节练习
    public static final String EXAM_PAPER_CHAPTER = getIxroRioHost() + "api/college/exam_bank/exam_do.php?user_id=%s&project_type=%s&subject_id=%s&object_type=%s&object_id=%s&pattern=%s&do_type=%s&module_id=%s";
    //模考
    public static final String EXAM_PAPER_MOCK = getIxroRioHost() + "api/college/exam_bank/exam2_do.php?user_id=%s&project_type=%s&subject_id=%s&object_type=%s&object_id=%s";

    //错题巩固练习
    public static final String EXAM_PAPER_ERROR = getIxroRioHost() + "api/college/exam_bank/exam3_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";
    //训练营巩固练习
    public static final String EXAM_PAPER_ORGANIZE = getIxroRioHost() + "api/college/exam_bank/exam5_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";
    //在线自主练习
    public static final String EXAM_PAPER_ONLINE_SYSTEM = getIxroRioHost() + "api/college/exam_bank/exam7_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";
    //每日一练
    public static final String EXAM_PAPER_DAILY = getIxroRioHost() + "api/college/exam_bank/exam8_do.php?user_id=%s&project_type=%s&subject_id=%s&type=%s&object_type=%s&object_id=%s";

    //保存真题
    public static final String SUBMIT_EXAM2 = getIxroRioHost() + "api/college/exam_bank/exam_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * All the exam*_keep templates take the same three arguments as SUBMIT_EXAM2: user id, project
     * type, subject id. Only the script number changes: 3 for error consolidation, 5 for the
     * training camp, 7 for online self-practice and 8 for the daily practice. The EXAM_PAPER,
     * EXAM_REPORT and EXAM_RESULT families use the same numbering.
     */
    public static final String SUBMIT_EXAM_ERROR = getIxroRioHost() + "api/college/exam_bank/exam3_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Script number 5, matching EXAM_PAPER_ORGANIZE and EXAM_REPORT_ORGANIZE.
     */
    public static final String SUBMIT_EXAM_ORGANIZE = getIxroRioHost() + "api/college/exam_bank/exam5_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Script number 7, matching the other ONLINE_SYSTEM templates.
     */
    public static final String SUBMIT_EXAM_ONLINE_SYSTEM = getIxroRioHost() + "api/college/exam_bank/exam7_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Script number 8, matching the other DAILY templates.
     */
    public static final String SUBMIT_EXAM_Daily = getIxroRioHost() + "api/college/exam_bank/exam8_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    //保存真题CC
    public static final String SUBMIT_EXAM_CC = getIxroRioHost() + "api/college/exam_bank/exam_keep_v2.php?user_id=%s&project_type=%s&subject_id=%s";


    /**
     * Four arguments: user id, project type, subject id, note id.
     */
    public static final String NOTE_PAPER2 = getIxroRioHost() + "api/college/exam_bank/exam_note_detail.php?user_id=%s&project_type=%s&subject_id=%s&note_id=%s";

    //视频提交考试
    public static final String SUBMIT_VIDEO_EXAM = getIxroRioHost() + "api/online_learning/video_question.php?user_id=%s";

    /**
     * Takes the same three arguments as the exam save templates.
     */
    public static final String COLLECT2 = getIxroRioHost() + "api/college/exam_bank/question_collection_keep.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Six arguments in order: user id, course id, then three exam ids and the result id.
     * Formatting with "1","2","3","4","5","6" ends in
     * exam_id=3&exam2_id=4&exam3_id=5&exam_result_id=6.
     */
    public static final String EXAM_REPORT = getIxroRioHost() + "api/online_learning/exam_result.php?user_id=%s&course_id=%s&exam_id=%s&exam2_id=%s&exam3_id=%s&exam_result_id=%s";
    /**
     * Four arguments, with the exam result id last. Every report and result template below takes
     * the same order.
     */
    public static final String EXAM_REPORT2 = getIxroRioHost() + "api/college/exam_bank/exam_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //模考
    public static final String EXAM_REPORT_MOCK = getIxroRioHost() + "api/college/exam_bank/exam2_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //错题巩固
    public static final String EXAM_REPORT_MOCK_ERROR = getIxroRioHost() + "api/college/exam_bank/exam3_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //训练营巩固练习
    public static final String EXAM_REPORT_ORGANIZE = getIxroRioHost() + "api/college/exam_bank/exam5_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Script number 7 of the report family.
     */
    public static final String EXAM_REPORT_ONLINE_SYSTEM = getIxroRioHost() + "api/college/exam_bank/exam7_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Script number 8 of the report family.
     */
    public static final String EXAM_REPORT_DAILY = getIxroRioHost() + "api/college/exam_bank/exam8_report.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Result counterpart of EXAM_REPORT2, with the same four arguments.
     */
    public static final String EXAM_RESULT = getIxroRioHost() + "api/college/exam_bank/exam_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //模考
    public static final String EXAM_RESULT_MOCK = getIxroRioHost() + "api/college/exam_bank/exam2_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //错题巩固
    public static final String EXAM_RESULT_MOCK_ERROR = getIxroRioHost() + "api/college/exam_bank/exam3_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";
    //训练营
    public static final String EXAM_RESULT_ORGANIZE = getIxroRioHost() + "api/college/exam_bank/exam5_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Script number 7 of the result family.
     */
    public static final String EXAM_RESULT_ONLINE_SYSTEM = getIxroRioHost() + "api/college/exam_bank/exam7_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    /**
     * Script number 8 of the result family.
     */
    public static final String EXAM_RESULT_DAILY = getIxroRioHost() + "api/college/exam_bank/exam8_result.php?user_id=%s&project_type=%s&subject_id=%s&exam_result_id=%s";

    //纠错
    public static final String CORRECT_ERROR2 = getIxroRioHost() + "api/college/exam_bank/set_question_error.php?user_id=%s&project_type=%s&subject_id=%s";

    //考试模块-真题列表
    public static final String OLD_EXAM = getIxroRioHost() + "api/college/exam_bank/exam1_list.php?user_id=%s&project_type=%s&subject_id=%s&search_year=%s&page=%s&page_size=%s";
    //考试模块-模拟试题列表
    public static final String MOCK_EXAM = getIxroRioHost() + "api/college/exam_bank/exam2_list.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";

    //学习模块-课程考试
    public static final String ORGANIZE_EXAM_LIST = getIxroRioHost() + "api/online_learning/exam_list5.php?user_id=%s&course_id=%s";

    //考试模块-训练营巩固练习列表
    public static final String ORGANIZE_EXAM_LIST2 = getIxroRioHost() + "api/college/exam_bank/exam5_list.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";

    //学习模块-专项考试
    public static final String ORGANIZE_EXAM = getIxroRioHost() + "api/online_learning/exam_combination.php?user_id=%s&course_id=%s";
    /**
     * Uses the same script name as ORGANIZE_EXAM but under a different path. It takes project type
     * and subject id where ORGANIZE_EXAM takes a course id.
     */
    public static final String ORGANIZE_EXAM2 = getIxroRioHost() + "api/college/exam_bank/exam_combination.php?user_id=%s&project_type=%s&subject_id=%s";
    //考试模块-在线自主练习列表
    public static final String ONLINE_EXAM_DETAILS = getIxroRioHost() + "api/college/exam_bank/college_exam7_list.php?user_id=%s&project_type=%s&subject_id=%s";
    //考试模块-在线自主练习试题列表
    public static final String ONLINE_EXAM_CREAT = getIxroRioHost() + "api/college/exam_bank/exam7_combination.php?user_id=%s&project_type=%s&subject_id=%s";

    //课件列表
    public static final String MY_DOCMENT = getIxroRioHost() + "api/my_study/my_document.php?user_id=%s&project_type=%s&object_type=%s&object_id=%s&search_type=%s&page=%s&page_size=%s";

    //学习系统-学习概况
    public static final String LEARN_STATISTICS = getIxroRioHost() + "api/college/learn_system/learning_statistics.php?project_type=%s&user_id=%s&subject_id=%s";

    /**
     * Shares its script with SEARCH_COURSE. This one fills the class level as its second argument,
     * while SEARCH_COURSE fills a search title.
     */
    public static final String SELECT_COURSE = getIxroRioHost() + "api/cloud/course.php?&project_type=%s&search_class_level=%s";

    //查询分数
    public static final String LEARN_SCORE = getIxroRioHost() + "api/cloud/get_ksj_student_score.php?project_type=%s&user_id_public=%s&course_id=%s";

    //保存开始学习课件的log
    public static final String CASEWARE_KEEP_LOG = getIxroRioHost() + "api/college/learn_system/document_view_log.php?user_id=%s&object_id=%s";

    /**
     * One placeholder, the user id.
     */
    public static final String CONFIRM_ORDER = getIxroRioHost() + "api/xuedao_set_order.php?user_id=%s";
    /**
     * Same single argument as CONFIRM_ORDER.
     */
    public static final String CONFIRM_ORDER2 = getIxroRioHost() + "api/xuedao_set_order_v2.php?user_id=%s";
    /**
     * Three arguments: user id, project type, order number.
     */
    public static final String CHECK_ORDER = getIxroRioHost() + "api/xuedao_check_order.php?user_id=%s&project_type=%s&order_num=%s";
    /**
     * Four arguments in order: user id, order number, app type, pay type. Unlike CHECK_ORDER, it
     * takes no project type.
     */
    public static final String CHECK_ORDER2 = getIxroRioHost() + "api/xuedao_check_order_v2.php?user_id=%s&order_num=%s&app_type=%s&pay_type=%s";
    /**
     * On the third host and without placeholders.
     */
    public static final String ASK_SUBMIT = getPHPHost() + "api/setDiscuss";
    /**
     * Takes project type, then search title. The title is inserted unencoded.
     */
    public static final String SEARCH_COURSE = getIxroRioHost() + "api/cloud/course.php?&project_type=%s&search_title=%s";

    /**
     * Takes user account, action and login type. It does not take a user id.
     */
    public static final String USER_MAJOR = getIxroRioHost() + "api/xuedao_user_major_code.php?user_account=%s&action=%s&login_type=%s";

    /**
     * No placeholders.
     */
    public static final String SUBMIT_SUGGESTION = getIxroRioHost() + "api/mba/user_feedback.php";
    /**
     * Takes user id, project type, type.
     */
    public static final String SUGGESTION_LIST = getIxroRioHost() + "api/mba/get_user_feedback.php?user_id=%s&project_type=%s&type=%s";


    /**
     *   回放模块
     */
    public static final String PLAYBACK_LIST = getIxroRioHost() + "api/business_school/course_list.php?user_id=%s&project_type=%s&search_type=%s&search_free=%s&search_subject_id=%s&search_class_level=%s&search_class_id=%s&page=%s&page_size=%s";
    /**
     * Three arguments: user id, project type, course type. The list template above it takes nine.
     */
    public static final String PLAYBACK_LIST2 = getIxroRioHost() + "api/business_school/course_list2.php?user_id=%s&project_type=%s&search_course_type=%s";


    //科目列表
    public static final String SUBJECT_LIST = getIxroRioHost() + "api/business_school/subject_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_class_level=%s&page=%s&page_size=%s";

    /**
     * Five arguments. Class level comes before class id, which is the reverse of SUBJECT_LIST, so
     * callers switching between the two must reorder their arguments.
     */
    public static final String SUBJECT_LIST2 = getIxroRioHost() + "api/business_school/subject_list2.php?user_id=%s&project_type=%s&search_class_level=%s&search_class_id=%s&search_question_num_gt=%s";

    /**
     * Not final, so any code can reassign it at run time, and every later reader of the static
     * field sees the new value. One placeholder, the project type.
     */
    public static String CATEGORY = getIxroRioHost() + "api/xuedao_class_level.php?search_project_type=%s";

    /**
     * User id is the third argument here, not the first.
     */
    public static final String CLASS_LIST2 = getIxroRioHost() + "api/business_school/class_list2.php?project_type=%s&search_class_level=%s&user_id=%s";

    //公共项目---认证列表
    public static final String CERTIFICATE_LIST = getIxroRioHost() + "api/college/certificate/certificate_list.php?project_type=%s&&search_class_level=%s";

    //公共项目---认证详情
    public static final String CERTIFICATE_DETAILS = getIxroRioHost() + "api/college/certificate/certificate_detail.php?user_id=%s&project_type=%s&object_id=%s";


    //直播列表
    public static final String LIVING_LIST = getIxroRioHost() + "api/business_school/live_list.php?user_id=%s&project_type=%s&search_class_id=%s&search_subject_id=%s&is_over=%s&order_by=%s&search_class_level=%s&page=%s&page_size=%s";

    //讲师、班级课件
    public static final String CLASS_TEXTBOOK2 = getIxroRioHost() + "api/online_learning/class_document_list2.php?user_id=%s&project_type=%s&class_id=%s&search_class_level=%s&type=%s&subject_id=%s";



    //每日一练题目数量
    public static final String DAILY_COUNT = getIxroRioHost() + "api/college/exam_bank/daily_practice_count.php?project_type=%s&user_id=%s&subject_id=%s";

    //每日一练题目列表
    public static final String DAILY_PRATICE_LIST = getIxroRioHost() + "api/college/exam_bank/daily_practice.php?project_type=%s&user_id=%s&subject_id=%s&time=%s";

    //更新判断人像比对接口的状态字段
    public static String PHOTO_CHANGE_STATE = "http://admin-partner.example:8099//qljwsys/servlets/SeachFacePicOrStatusToXd?examId=%s";

    //图片上传状态表示
    public static final String KEEP_FACE_VERIFY = getIxroRioHost() + "api/set_faceid_checked.php?user_id=%s&act_type=%s";

    /**
     * Not final and reassignable like CATEGORY. Project type comes before user id.
     */
    public static String REDIS_PUSH = getIxroRioHost() + "ajax/redis_push.php?project_type=%s&user_id=%s";
    //公共项目---我的课程列表(学科列表)
    public static final String MY_LEARN_LIST = getIxroRioHost() + "api/college/learn_system/get_subject.php?user_id=%s&project_type=%s";

    /**
     * Literal address with an explicit port. It has the same path and placeholders as
     * MY_LEARN_LIST and does not follow getIxroRioHost.
     */
    public static final String MY_LEARN_LIST_TEST = "https://www.learning-portal.example:88/api/college/learn_system/get_subject.php?user_id=%s&project_type=%s";

    /**
     * One placeholder, the user id, on the second host.
     */
    public static final String MY_LEARN_LIST2 = getHost() + "api/resources/queryEnrollListByUserIdV1?userId=%s";
    /**
     * Three arguments: userId, uId, accessToken.
     */
    public static final String MY_LEARN_LIST3 = getHost() + "api/resources/queryEnrollListByUserIdV2?userId=%s&uId=%s&accessToken=%s";

    //公共项目---我的课程切换接口
    public static final String COURSE_SERIES = getIxroRioHost() + "api/business_school/course_type.php?user_id=%s&project_type=%s&search_class_level=%s&search_type=%s";

    //登录状态检测
    public static String LOGIN_STATE = getIxroRioHost() + "api/check_state.php?user_id=%s&equipment_key=%s";

    //统计-做题模块-做题记录列表
    public static final String PRACTICE_RECORDS2 = getIxroRioHost() + "api/college/exam_bank/exam_result_log.php?user_id=%s&project_type=%s&subject_id=%s&page=%s&page_size=%s";

    /**
     * Takes the usual three arguments: user id, project type, subject id.
     */
    public static final String COLLECT_QUE_LIST = getIxroRioHost() + "api/college/exam_bank/exam3_list.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Not final and without placeholders.
     */
    public static String VIDEO_STATE = getIxroRioHost() + "api/course/video_watch_log.php";

    //修改用户头像
    public static final String USER_INFO_CHANGE = getIxroRioHost() + "api/xuedao_user_image_save.php";
    //实名认证
    public static final String USER_INFO_CHANGE2 = getHost() + "api/info/realNameAuth";
    //个人设置
    public static final String USER_INFO_CHANGE3 = getPHPHost() + "rsbCenter/personalSet";

    /**
     * Literal address taking phone then identity card. Both are inserted raw into the query.
     */
    public static final String IMPROVE_STATE = "http://admin-partner.example:8099/servlets/perfectStateToXd?userPhone=%s&identityCard=%s";

    /**
     * Three arguments: user id, project type, subject id.
     */
    public static final String COURSE_REGULATE = getIxroRioHost() + "api/online_learning/course_regulate.php?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Same arguments as COURSE_REGULATE.
     */
    public static final String COURSE_GRADUATE = getIxroRioHost() + "api/online_learning/course_graduate.php?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Same path idea and the same three arguments in the same order as COURSE_REGULATE, but on the
     * third host.
     */
    public static final String COURSE_REGULATE_RS = getPHPHost() + "api/courseRegulate?user_id=%s&project_type=%s&subject_id=%s";
    /**
     * Third-host counterpart of COURSE_GRADUATE, with the same three arguments.
     */
    public static final String COURSE_GRADUATE_RS = getPHPHost() + "api/courseGraduate?user_id=%s&project_type=%s&subject_id=%s";

    /**
     * Four arguments, ending with section id and face number.
     */
    public static final String NEED_FACE_CHECK = getIxroRioHost() + "api/course/face_num.php?user_id=%s&project_type=%s&section_id=%s&face_num=%s";


    /*会议资料*/
    public static final String MEETING_DATA = getIxroRioHost() + "api/online_learning/class_document_list2.php?type=%s&project_type=%s&subject_id=%s";
    /**
     * No placeholders.
     */
    public static final String LEARN_MEETING_DATA_SET = getIxroRioHost() + "api/online_learning/set_document_down_num.php";





    /**
     * Three arguments: type, page, pageSize.
     */
    public static final String RECOMMENT_COURSE = getHost() + "api/index/queryHotCoursePagedList?type=%s&page=%s&pageSize=%s";

    /**
     * No placeholders.
     */
    public static final String PROFRSSION_CLASSIFT = getHost() + "api/courseCenter/queryProfessionCategoryList";

    /**
     * No placeholders.
     */
    public static final String PROFRSSION_LIST = getHost() + "api/courseCenter/queryProfessionList";

    /**
     * Two arguments: pcId, then pId.
     */
    public static final String PROFRSSION_LEVEL = getHost() + "api/courseCenter/queryProfessionLevelList?pcId=%s&pId=%s";

    /**
     * No placeholders.
     */
    public static final String MECHANISM_LIST = getHost() + "api/company/querySchoolPagedList";

    /**
     * Three arguments in camelCase: projectType, subjectId, operationId.
     */
    public static final String ASK_QUESTION_LIST = getPHPHost() + "api/getDiscussList?projectType=%s&subjectId=%s&operationId=%s";

    /**
     * No placeholders.
     */
    public static final String LEARN_COURSE = getHost() + "api/courseCenter/queryCoursePagedList";

    //公共 1
    public static final String MARKET_CATALOGUE = getPHPHost() + "rsbCourse/getCourseMenu?contentId=%s";

    //公共 2
    public static final String COURSE_DETAILS = getHost() + "api/resources/queryCourseByCourseId?courseId=%s";

    //公共 3
    public static final String VIDEO_LEARN = getPHPHost() + "api/getMyVideo?project_type=%s&subject_id=%s&user_id=%s";

    //公共 4
    //会议列表
    public static final String MEETING_LIST = getHost() + "api/meeting/queryMeetingList?cSzCourseId=%s";

    //个人统计1
    public static final String STATISTICAL = getPHPHost() + "api/getMyStatistics?project_type=%s&subject_id=%s&user_id=%s";

    //个人统计2
    public static final String LINECHART = getPHPHost() + "api/getStatisticsList?project_type=%s&subject_id=%s&user_id=%s";

    //个人评价--获取课程
    public static final String EVALUATE_COURSE = getPHPHost() + "rsbEvaluate/getVideoCourse?contentId=%s";

    //个人评价--保存
    public static final String KEEP_EVALUATE = getHost() + "api/msg/saveEvaluate";
    /**
     * Third-host save without placeholders.
     */
    public static final String KEEP_EVALUATE2 = getPHPHost() + "rsbEvaluate/saveEvaluateDataAPP";

    //个人信息修改，省份
    public static final String PROVICE = getHost() + "api/info/queryProviceList";

    //个人信息修改，根据省份id获取城市
    public static final String CITY = getHost() + "api/info/queryCityListByProvinceId?provinceId=%s";

    //我的订单
    public static final String MY_ORDER = getHost() + "api/order/queryOrderList";

    /**
     * Two arguments: uId, then accessToken.
     */
    public static final String MY_ORDER2 = getHost() + "api/order/queryOrderListV2?uId=%s&accessToken=%s";

    //我的评价
    public static final String MY_EVALUATE = getHost() + "api/msg/searchEvaluateList";

    //用户反馈
    public static final String FEEDBACK = getHost() + "api/back/saveFeedback";

    /**
     * No placeholders.
     */
    public static final String FEEDBACK2 = getPHPHost() + "rsbEvaluate/saveFeedbackAPP";

    //我的证书
    public static final String MY_CERTIFICATE = getHost() + "api/studyCenter/queryMyCertificateList?userId=%s";
    //查询总成绩
    public static final String TOTAL_SCORE = getHost() + "api/msg/evaluateTj?eEvaluationObject=%s";

    //修改密码
    public static final String ALTER_PASSWORD = getPHPHost() + "rsbLogin/editUserPwds";

    /**
     * No placeholders.
     */
    public static final String UPDATE_ORDER = getHost() + "api/order/updateOrder";

    //公共项目 获取通知列表
    public static final String NOTICE_LIST = getHost() + "api/msg/searchNotifyList?userId=%s";

    //公共项目 修改通知为已读
    public static final String NOTICE_READ = getHost() + "api/msg/saveNotifyRecord";

    //用户推送信息列表
    public static final String REMIND_LIST = getPHPHost() + "rsbPushMsg/getRemindData?userId=%s&port=%s";

    //获取课程后的评价状态
    public static final String EVALUTE_STATE = getPHPHost() + "api/getCourseStudy?type=%s&project_type=%s&subject_id=%s&xuedao_user_id=%s&public_user_id=%s&object_id=%s";
    /**
     * Takes two user ids, xuedao then public. EVALUTE_STATE above takes six arguments, with the
     * same two user ids fourth and fifth.
     */
    public static final String EVALUTE_STATE2 = getPHPHost() + "api/getEvaluateStatus?xuedao_user_id=%s&public_user_id=%s";

    /**
     * Five arguments: two user ids, course id, pay type, port.
     */
    public static final String FREE_COURSE_ORDER = getPHPHost() + "rsbPay/createOrder?xuedaoUserId=%s&publicUserId=%s&courseId=%s&orderPayType=%s&port=%s";

    //获取用户消息列表数量
    public static final String REMIND_NUM = getPHPHost() + "rsbPushMsg/getRemindNoReadNum?userId=%s&port=%s";
    /*首页*/
    //师资力量列表
    public static final String TEACHER_LIST = getHost() + "api/teachers/queryTeacherList?page=%s&pageSize=%s";

    /**
     * Three arguments: type, page, pageSize.
     */
    public static final String TEACHER_LIST_HOME = getHost() + "api/index/queryHotTeacherList?type=%s&page=%s&pageSize=%s";

    /**
     * Three arguments: type, page, pageSize.
     */
    public static final String NEWS_LIST = getHost() + "api/index/queryNewsList?type=%s&page=%s&pageSize=%s";

    /**
     * Holds exactly the same text as NEWS_LIST, so both produce identical addresses for the same
     * arguments.
     */
    public static final String NEWS_LIST_HOME = getHost() + "api/index/queryNewsList?type=%s&page=%s&pageSize=%s";

    /**
     * One placeholder for the image type.
     */
    public static final String BANNER = getHost() + "api/index/queryBannerList?bImageType=%s";

    /**
     * Literal address with one placeholder.
     */
    public static final String NEWS_CATEGORY = "http://admin-partner.example:8099/servlets/applyNewTypesToXd?fzdwId=%s";

    //根据课程id获取课程下的知识点
    public static final String KNOW_GRAPH = getHost() + "api/courseTagsToXd/queryCourseTagsList?cSzCourseIds=%s";

    //证书申请
    public static final String CERTIFICATE_APPLY = getHost() + "api/studyCenter/saveGraduationAsk";

    //证书查看
    public static final String CERTIFICATE_CHECK = getHost() + "api/studyCenter/getGraduationAskDetails?gaUsersId=%s&gaCourseId=%S";

    /**
     * One placeholder, so several course ids must be joined into one argument before formatting.
     */
    public static final String RECOMMENT_LEARN = getHost() + "api/courseInfoToXd/queryRecommendCourseInfoList?cSzCourseIds=%s";

    /**
     * One placeholder, the class id.
     */
    public static final String CLASS_MEMBER = getHost() + "api/info/queryUsersByClassId?classId=%s";

    //课程大纲文档
    public static final String OUTLINE_DOC = getHost() + "api/resources/queryCatalogByCourseId?courseId=%s";

    //退款原因
    public static final String REFUND_REASON = getHost() + "api/order/queryRefundReasonList";

    /**
     * Third host, no placeholders.
     */
    public static final String REFUND_APPLY = getPHPHost() + "rsbPay/applyRefundSubmit";

    /**
     * One placeholder, the order number.
     */
    public static final String REFUND_DETAILS = getHost() + "api/order/queryRefund?rOrderNumber=%s";

    /**
     * No placeholders.
     */
    public static final String DELETE_ORDER = getHost() + "api/order/removeOrder";
}

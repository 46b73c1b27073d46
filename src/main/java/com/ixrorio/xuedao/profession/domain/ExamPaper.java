/*
 * Models an exam paper and its results as a Serializable tree of mutable beans. The paper holds
 * exam, scoring and timing fields plus two lists of modules; each module holds counts, scores and
 * a list of questions; each question holds answers, scores, timing, nested material sub-questions
 * and a list of key/value options. The nested types are inner (non-static) classes, so each
 * instance needs an enclosing one, created for example as paper.new ExamPaperModule(). Several
 * getters replace a null field with a default and store it, so calling a getter can change the
 * object's state.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 试卷 BEAN
 */
public class ExamPaper implements Serializable {

	/**
	 * Fixed so that serialized papers stay readable across compatible class changes; changing it
	 * makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -6856371619300567461L;

	private int exam_id;          // 我的练习试卷ID
	private String exam_title;    // 我的练习试卷标题
	private int object_type;      // 1课程 2试题包
	private int object_id;        // 课程ID或试题包ID
	private int pattern;          // 0直接做题 1顺序做题 2随机做题
	private int cache;          // 1点击交卷后有缓存数据 0点击交卷后无缓存数据
	private int exam3_id;         // 1试卷的科目有后续内容使用本ID  2试卷无后续内容，使用exam_id
	/**
	 * This is a primitive long, so an unset duration reads 0, whereas time_limit below is a boxed
	 * Long that can be null.
	 */
	private long exam_minute;         // 试卷时长
	private int question_num;     // 试卷题目数量
	private int question_do_num;  // 试卷试题做题数
	private String addtime;       // 添加时间
	private String spend_time;       // 花费时间
	private String score_total;       // 试卷总分
	private int num;       // 删除掉的题数量
	/**
	 * Boxed Long: the getter returns null when the value is unset, and unboxing that null into a
	 * long throws NullPointerException.
	 */
	private Long time_limit;      // 限定做题时长
	private int question_num1;        // 试卷单选题数量
	private int question_do_num1;     // 试卷单选做题数量
	private int question_wrong_num1;  // 试卷单选错题数
	private int question_right_num1;  // 试卷单选对题数
	private int question_num2;        // 试卷可选题数量
	private int question_do_num2;     // 试卷可选做题数量
	private int question_right_num2;  // 试卷可选对题数
	private int question_wrong_num2;  // 试卷可选错题数
	private String score;          // 试卷分数
	/**
	 * Held apart from score; the two have separate accessors, and no code here keeps them in step.
	 */
	private String get_score;          // 试卷分数
	private String use_time;
	private int result_id;
	/**
	 * Stored as a float, so binary rounding applies; for example, 0.1f is not stored exactly.
	 */
	private float bill;// 账户余额
	private int have_answer;//1有答案  0不显示
	private String result_time;
	private String user_image;
	private String ie_mp3;
	/**
	 * module and list are independent lists of the same element type; getModule and getList each
	 * create their own empty list and never share one.
	 */
	private List<ExamPaperModule> module;//试卷列表
	private List<ExamPaperModule> list;

	private int show_answer;
	private int reprint_prohibited;

	public String getGet_score() {
		return get_score;
	}

	public void setGet_score(String get_score) {
		this.get_score = get_score;
	}

	public float getBill() {
		return bill;
	}

	public void setBill(float bill) {
		this.bill = bill;
	}

	public String getIe_mp3() {
		return ie_mp3;
	}

	public void setIe_mp3(String ie_mp3) {
		this.ie_mp3 = ie_mp3;
	}

	/**
	 * Replaces null with "" and stores it, so this getter never returns null, and after the first
	 * call the field itself holds "".
	 */
	public String getUser_image() {
		if(user_image==null){
			user_image = "";
		}
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public int getHave_answer() {
		return have_answer;
	}

	public void setHave_answer(int have_answer) {
		this.have_answer = have_answer;
	}

	public int getShow_answer() {
		return show_answer;
	}

	public void setShow_answer(int show_answer) {
		this.show_answer = show_answer;
	}

	public int getReprint_prohibited() {
		return reprint_prohibited;
	}

	public void setReprint_prohibited(int reprint_prohibited) {
		this.reprint_prohibited = reprint_prohibited;
	}

	/**
	 * Creates and stores an empty list when none is set, so items added to the returned list stay
	 * on this paper. setModule keeps the list it is given by reference, so later changes to that
	 * list show up here.
	 */
	public List<ExamPaperModule> getModule() {
		if(module==null){
			module = new ArrayList<> ();
		}
		return module;
	}

	public void setModule(List<ExamPaperModule> module) {
		this.module = module;
	}

	public long getExam_minute() {
		return exam_minute;
	}

	public void setExam_minute(long exam_minute) {
		this.exam_minute = exam_minute;
	}

	/**
	 * Both null and "" become "0" and are stored back; any other string passes through unchanged,
	 * so "85.5" is returned as it is. ExamPaperModule.getScore, by contrast, maps only null.
	 */
	public String getScore() {
		if(score==null||score.equals("")){
			score="0";
		}
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getSpend_time() {
		return spend_time;
	}

	public void setSpend_time(String spend_time) {
		this.spend_time = spend_time;
	}

	public int getQuestion_num() {
		return question_num;
	}

	public void setQuestion_num(int question_num) {
		this.question_num = question_num;
	}

	public int getQuestion_do_num() {
		return question_do_num;
	}

	public void setQuestion_do_num(int question_do_num) {
		this.question_do_num = question_do_num;
	}

	public int getQuestion_num1() {
		return question_num1;
	}

	public void setQuestion_num1(int question_num1) {
		this.question_num1 = question_num1;
	}

	public int getQuestion_do_num1() {
		return question_do_num1;
	}

	public void setQuestion_do_num1(int question_do_num1) {
		this.question_do_num1 = question_do_num1;
	}

	public int getQuestion_wrong_num1() {
		return question_wrong_num1;
	}

	public void setQuestion_wrong_num1(int question_wrong_num1) {
		this.question_wrong_num1 = question_wrong_num1;
	}

	public int getQuestion_right_num1() {
		return question_right_num1;
	}

	public void setQuestion_right_num1(int question_right_num1) {
		this.question_right_num1 = question_right_num1;
	}

	public int getQuestion_num2() {
		return question_num2;
	}

	public void setQuestion_num2(int question_num2) {
		this.question_num2 = question_num2;
	}

	public int getQuestion_do_num2() {
		return question_do_num2;
	}

	public void setQuestion_do_num2(int question_do_num2) {
		this.question_do_num2 = question_do_num2;
	}

	public int getQuestion_right_num2() {
		return question_right_num2;
	}

	public void setQuestion_right_num2(int question_right_num2) {
		this.question_right_num2 = question_right_num2;
	}

	public int getQuestion_wrong_num2() {
		return question_wrong_num2;
	}

	public void setQuestion_wrong_num2(int question_wrong_num2) {
		this.question_wrong_num2 = question_wrong_num2;
	}

	public int getExam_id() {
		return exam_id;
	}

	public void setExam_id(int exam_id) {
		this.exam_id = exam_id;
	}

	public String getExam_title() {
		return exam_title;
	}

	public void setExam_title(String exam_title) {
		this.exam_title = exam_title;
	}

	public int getObject_type() {
		return object_type;
	}

	public void setObject_type(int object_type) {
		this.object_type = object_type;
	}

	public int getObject_id() {
		return object_id;
	}

	public void setObject_id(int object_id) {
		this.object_id = object_id;
	}

	public int getPattern() {
		return pattern;
	}

	public void setPattern(int pattern) {
		this.pattern = pattern;
	}

	public int getCache() {
		return cache;
	}

	public void setCache(int cache) {
		this.cache = cache;
	}

	public Long getTime_limit() {
		return time_limit;
	}

	public void setTime_limit(Long time_limit) {
		this.time_limit = time_limit;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public String getScore_total() {
		return score_total;
	}

	public void setScore_total(String score_total) {
		this.score_total = score_total;
	}

	public int getResult_id() {
		return result_id;
	}

	public void setResult_id(int result_id) {
		this.result_id = result_id;
	}

	public String getResult_time() {
		return result_time;
	}

	public void setResult_time(String result_time) {
		this.result_time = result_time;
	}

	public String getUse_time() {
		return use_time;
	}

	public void setUse_time(String use_time) {
		this.use_time = use_time;
	}

	public int getExam3_id() {
		return exam3_id;
	}

	public void setExam3_id(int exam3_id) {
		this.exam3_id = exam3_id;
	}

	/**
	 * Same lazy-create-and-store rule as getModule, but applied to the separate list field.
	 */
	public List<ExamPaperModule> getList() {
		if(list==null){
			list = new ArrayList<>();
		}
		return list;
	}

	public void setList(List<ExamPaperModule> list) {
		this.list = list;
	}

	/**
	 * Inner class: each instance holds a hidden reference to its enclosing ExamPaper, so it can
	 * only be created through a paper, and serializing a module also writes that paper.
	 */
	public class ExamPaperModule implements Serializable{

		private static final long serialVersionUID = -3757914211318168710L;

		private int module_id;            // 试卷练习列表模块ID
		private int module_type;          // 当前模块中的题目类型（1单选 2不定项选 3简答）
		private String module_title;      // 当前练习记录模块标题
		private int question_num;         // 当前模块题目数量
		private int do_num;               // 当前模块完成数量
		/**
		 * do_num and not_do_num are stored separately, and nothing here checks that they add up to
		 * question_num.
		 */
		private int not_do_num;           // 当前模块中未做的题目数量
		private int is_collection;        // 当前题目收藏 1收藏 0不收藏
		private int right_num;            // 当前模块答对题数
		private int wrong_num;            // 当前模块答错题数
		private int has_material;         // 当前模块是否拥有材料，0代表没有，1代表有
		/**
		 * total_score and score are strings, while right_score, wrong_score and none_score are
		 * ints, so summing across them needs parsing first.
		 */
		private String total_score;       // 当前模块总分
		private int right_score;          // 当前模块答对总分
		private int wrong_score;          // 当前模块答错总分
		private int none_score;           // 当前模块未做题总分
		private String score;             // 当前模块得分
		private int start_index;          // 当前模块题目的开始符
		private List<ExamPaperList> question;// 对应试卷中每一道题目的问题实体

		public int getHas_material() {
			return has_material;
		}

		public void setHas_material(int has_material) {
			this.has_material = has_material;
		}

		/**
		 * Only null becomes "0" (and is stored back); an empty string is returned unchanged,
		 * unlike in the paper-level getScore.
		 */
		public String getScore() {
			if(score==null){
			score = "0";
			}
			return score;
		}

		public void setScore(String score) {
			this.score = score;
		}

		public int getRight_num() {
			return right_num;
		}

		public void setRight_num(int right_num) {
			this.right_num = right_num;
		}

		public int getWrong_num() {
			return wrong_num;
		}

		public void setWrong_num(int wrong_num) {
			this.wrong_num = wrong_num;
		}

		public int getQuestion_num() {
			return question_num;
		}

		public void setQuestion_num(int question_num) {
			this.question_num = question_num;
		}

		public int getIs_collection() {
			return is_collection;
		}

		public void setIs_collection(int is_collection) {
			this.is_collection = is_collection;
		}

		public int getStart_index() {
			return start_index;
		}

		public void setStart_index(int start_index) {
			this.start_index = start_index;
		}

		public int getModule_type() {
			return module_type;
		}

		public void setModule_type(int module_type) {
			this.module_type = module_type;
		}

		public String getTotal_score() {
			return total_score;
		}

		public void setTotal_score(String total_score) {
			this.total_score = total_score;
		}

		public int getRight_score() {
			return right_score;
		}

		public void setRight_score(int right_score) {
			this.right_score = right_score;
		}

		public int getWrong_score() {
			return wrong_score;
		}

		public void setWrong_score(int wrong_score) {
			this.wrong_score = wrong_score;
		}

		public int getNone_score() {
			return none_score;
		}

		public void setNone_score(int none_score) {
			this.none_score = none_score;
		}

		public int getDo_num() {
			return do_num;
		}

		public void setDo_num(int do_num) {
			this.do_num = do_num;
		}

		public int getNot_do_num() {
			return not_do_num;
		}

		public void setNot_do_num(int not_do_num) {
			this.not_do_num = not_do_num;
		}

		public int getModule_id() {
			return module_id;
		}

		public void setModule_id(int module_id) {
			this.module_id = module_id;
		}

		public String getModule_title() {
			return module_title;
		}

		public void setModule_title(String module_title) {
			this.module_title = module_title;
		}

		/**
		 * Creates and stores an empty list when none is set, so questions added through the
		 * returned list persist on this module.
		 */
		public List<ExamPaperList> getQuestion() {
			if(question==null){
				question = new ArrayList<> ();
			}
			return question;
		}

		public void setQuestion(List<ExamPaperList> question) {
			this.question = question;
		}

		/**
		 * Inner class of ExamPaperModule, so each question instance is tied to a module instance.
		 * It declares no serialVersionUID, so the JVM computes one from the class shape, and any
		 * change to its members changes that value.
		 */
		public class ExamPaperList implements Serializable{

			private int material_no;
			private int module_id;            // 试卷练习列表模块ID
			private String module_title;      // 当前练习记录模块标题
			private int question_number;      // 当前模块中每道题的编号
			private int question_id;          // 当前训练记录的问题ID
			private int result_id;            // 每一道题的练习结果ID
			private int module_classify;      // 当前模块分类 1题库 2考试
			private String question_title;    // 当前题目的问题标题
			private int is_collection;        // 当前问题的收藏 1收藏 0不收藏
			private int question_type;        // 当前问题的类型
			private String user_answer;       // 用户回答
			private String right_answer;      // 正确答案
			private String question_score;    // 当前题目的分数
			private String refer_answer;      // 当前题目的参考答案（主观题）
			private String user_score;        // 当前题目的得分（主观题）
			private List<ExamPaperOption> option; //对应这条问题的答案
			private int seconds;      // 当前题目所用的时间（秒）
			/**
			 * Holds elements of this same type, so a material stem can carry its sub-questions and
			 * the tree can nest further.
			 */
			private List<ExamPaperList> material_question;//主干题
			private int material_id;//题目主干ID
			private int question_big_No;
			private int has_material;
			private int questionNo;
			private int large_number;
			private int small_number;
			private String material_content;//题目主干标题
			private boolean isCache; //是否添加了缓存
			private int have_answer;//1有答案  其他状态不显示答案
			private int show_answer;
			private int reprint_prohibited;
			private String material_mp3;

			public String getMaterial_mp3() {
				return material_mp3;
			}

			public void setMaterial_mp3(String material_mp3) {
				this.material_mp3 = material_mp3;
			}

			public int getShow_answer() {
				return show_answer;
			}

			public void setShow_answer(int show_answer) {
				this.show_answer = show_answer;
			}

			public int getHave_answer() {
				return have_answer;
			}

			public void setHave_answer(int have_answer) {
				this.have_answer = have_answer;
			}

			public int getReprint_prohibited() {
				return reprint_prohibited;
			}

			public void setReprint_prohibited(int reprint_prohibited) {
				this.reprint_prohibited = reprint_prohibited;
			}

			public int getLarge_number() {
				return large_number;
			}

			public void setLarge_number(int large_number) {
				this.large_number = large_number;
			}

			public int getSmall_number() {
				return small_number;
			}

			public void setSmall_number(int small_number) {
				this.small_number = small_number;
			}

			public int getHas_material() {
				return has_material;
			}

			public void setHas_material(int has_material) {
				this.has_material = has_material;
			}

			public int getModule_classify() {
				return module_classify;
			}

			public void setModule_classify(int module_classify) {
				this.module_classify = module_classify;
			}

			public int getQuestionNo() {
				return questionNo;
			}

			public void setQuestionNo(int questionNo) {
				this.questionNo = questionNo;
			}

			/**
			 * Creates and stores an empty list when none is set, so sub-questions added through
			 * the returned list persist.
			 */
			public List<ExamPaperList> getMaterial_question() {
				if(material_question==null){
					material_question = new ArrayList<>();
				}
				return material_question;
			}

			public void setMaterial_question(List<ExamPaperList> material_question) {
				this.material_question = material_question;
			}

			public int getQuestion_big_No() {
				return question_big_No;
			}

			public void setQuestion_big_No(int question_big_No) {
				this.question_big_No = question_big_No;
			}

			public int getMaterial_no() {
				return material_no;
			}

			public void setMaterial_no(int material_no) {
				this.material_no = material_no;
			}

			public int getMaterial_id() {
				return material_id;
			}

			public void setMaterial_id(int material_id) {
				this.material_id = material_id;
			}

			public String getMaterial_content() {
				return material_content;
			}

			public void setMaterial_content(String material_content) {
				this.material_content = material_content;
			}

			public int getQuestion_number() {
				return question_number;
			}

			public void setQuestion_number(int question_number) {
				this.question_number = question_number;
			}

			/**
			 * The field isCache is exposed through isCache() and setCache(boolean), so JavaBeans
			 * introspection names the property cache rather than isCache.
			 */
			public boolean isCache() {
				return isCache;
			}

			public void setCache(boolean cache) {
				isCache = cache;
			}

			public String getUser_score() {
				return user_score;
			}

			public void setUser_score(String user_score) {
				this.user_score = user_score;
			}

			public int getResult_id() {
				return result_id;
			}

			public void setResult_id(int result_id) {
				this.result_id = result_id;
			}

			public String getModule_title() {
				return module_title;
			}

			public void setModule_title(String module_title) {
				this.module_title = module_title;
			}

			public String getQuestion_score() {
				return question_score;
			}

			public void setQuestion_score(String question_score) {
				this.question_score = question_score;
			}

			public int getModule_id() {
				return module_id;
			}

			public void setModule_id(int module_id) {
				this.module_id = module_id;
			}

			public int getQuestion_id() {
				return question_id;
			}

			public void setQuestion_id(int question_id) {
				this.question_id = question_id;
			}

			public String getQuestion_title() {
				return question_title;
			}

			public void setQuestion_title(String question_title) {
				this.question_title = question_title;
			}

			public int getQuestion_type() {
				return question_type;
			}

			public void setQuestion_type(int question_type) {
				this.question_type = question_type;
			}

			/**
			 * Returns "" in place of null and stores it, so callers can call equals on the result
			 * without a null check.
			 */
			public String getRight_answer() {
				if(right_answer==null){
					right_answer="";
				}
				return right_answer;
			}

			public void setRight_answer(String right_answer) {
				this.right_answer = right_answer;
			}

			public String getRefer_answer() {
				return refer_answer;
			}

			public void setRefer_answer(String refer_answer) {
				this.refer_answer = refer_answer;
			}

			/**
			 * Same null-to-"" rule as getRightAnswer; for example, an unanswered question whose
			 * right answer is "A" compares "" against "A" without any exception.
			 */
			public String getUser_answer() {
				if(user_answer==null){
					user_answer = "";
				}
				return user_answer;
			}

			public void setUser_answer(String user_answer) {
				this.user_answer = user_answer;
			}

			public int getSeconds() {
				return seconds;
			}

			public void setSeconds(int seconds) {
				this.seconds = seconds;
			}

			public int getIs_collection() {
				return is_collection;
			}

			public void setIs_collection(int is_collection) {
				this.is_collection = is_collection;
			}

			/**
			 * Creates and stores an empty list when none is set, so options added through the
			 * returned list stay on this question.
			 */
			public List<ExamPaperOption> getOption() {
				if(option==null){
					option = new ArrayList<>();
				}
				return option;
			}

			public void setOption(List<ExamPaperOption> option) {
				this.option = option;
			}

			/**
			 * Inner class of ExamPaperList: one option of a question as a key/value pair, both
			 * null until set. It can only be created through an enclosing question instance.
			 */
			public class ExamPaperOption implements Serializable{

				private static final long serialVersionUID = -2947485489614459562L;

				private String key;
				private String value;

				public String getKey() {
					return key;
				}

				public void setKey(String key) {
					this.key = key;
				}

				public String getValue() {
					return value;
				}

				public void setValue(String value) {
					this.value = value;
				}
			}
		}
	}

}

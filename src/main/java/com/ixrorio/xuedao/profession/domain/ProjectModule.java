/*
 * A serializable container of fifteen lists and four int flags. Fourteen of the lists hold entries
 * of id, title, type and URL, and one holds objects of face-check settings. Each list getter
 * creates and stores an empty ArrayList when its field is null, so callers never receive null and
 * can add items directly. Entries can hold child entries of their own type through a lazily
 * created list, so each list is the root level of a tree. All items are non-static inner
 * instances, so they must be created through a ProjectModule object.
 */
package com.ixrorio.xuedao.profession.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ProjectModule implements Serializable {
    private static final long serialVersionUID = -7990953460184627196L;
    /**
     * Each of these lists stays null until its getter or setter runs. The getters hide that null
     * from callers.
     */
    private List<ProjectModuleInfo> show_check;
    private List<ProjectModuleInfo> my_study;
    private List<ProjectModuleInfo> subject_detail;
    private List<ProjectModuleInfo> zs_detail;
    private List<ProjectModuleInfo> class_detail;
    private List<ProjectModuleInfo> exam_bank;
    private List<ProjectModuleInfo> index_page;
    private List<ProjectModuleInfo> index_nav;
    private List<ProjectModuleInfo> face_check;
    /**
     * This switch is a plain int stored apart from the online_study list. Nothing links the two,
     * so an empty list and a nonzero switch can coexist.
     */
    private int online_study_switch;
    private List<ProjectModuleInfo> online_study;
    private List<ProjectModuleInfo> study_system;
    private List<VerifaceClassify> veriface_classify;
    private List<ProjectModuleInfo> agreement;
    private List<ProjectModuleInfo> live_module;
    /**
     * live_module_show and video_module_show are likewise independent of live_module and
     * video_module. Each one defaults to 0 when never set.
     */
    private int live_module_show;
    private int video_module_show;
    private List<ProjectModuleInfo> video_module;
    /**
     * This is a plain int flag that reads as 0 when never set. No code here checks or changes it.
     */
    private int is_protocol_update;

    public int getIs_protocol_update() {
        return is_protocol_update;
    }

    public void setIs_protocol_update(int is_protocol_update) {
        this.is_protocol_update = is_protocol_update;
    }

    /**
     * This is the pattern every list getter in this class follows. A null field, including one
     * cleared by the matching setter, becomes a new empty list that is stored, and the live list
     * is returned rather than a copy. Changes made through it therefore persist in this object.
     */
    public List<ProjectModuleInfo> getVideo_module() {
        if(video_module == null){
            video_module = new ArrayList<>();
        }
        return video_module;
    }

    public void setVideo_module(List<ProjectModuleInfo> video_module) {
        this.video_module = video_module;
    }

    public int getVideo_module_show() {
        return video_module_show;
    }

    public void setVideo_module_show(int video_module_show) {
        this.video_module_show = video_module_show;
    }

    public int getLive_module_show() {
        return live_module_show;
    }

    public void setLive_module_show(int live_module_show) {
        this.live_module_show = live_module_show;
    }

    public List<ProjectModuleInfo> getLive_module() {
        if(live_module == null){
            live_module = new ArrayList<>();
        }
        return live_module;
    }

    public void setLive_module(List<ProjectModuleInfo> live_module) {
        this.live_module = live_module;
    }

    public List<ProjectModuleInfo> getAgreement() {
        if(agreement == null){
            agreement = new ArrayList<>();
        }
        return agreement;
    }

    public void setAgreement(List<ProjectModuleInfo> agreement) {
        this.agreement = agreement;
    }

    /**
     * This is the only list typed with VerifaceClassify rather than ProjectModuleInfo. Its getter
     * uses the same create-on-null rule.
     */
    public List<VerifaceClassify> getVeriface_classify() {
        if(veriface_classify == null){
            veriface_classify = new ArrayList<>();
        }
        return veriface_classify;
    }

    public void setVeriface_classify(List<VerifaceClassify> veriface_classify) {
        this.veriface_classify = veriface_classify;
    }

    public List<ProjectModuleInfo> getStudy_system() {
        if(study_system == null){
            study_system = new ArrayList<>();
        }
        return study_system;
    }

    public void setStudy_system(List<ProjectModuleInfo> study_system) {
        this.study_system = study_system;
    }

    public int getOnline_study_switch() {
        return online_study_switch;
    }

    public void setOnline_study_switch(int online_study_switch) {
        this.online_study_switch = online_study_switch;
    }

    public List<ProjectModuleInfo> getOnline_study() {
        if(online_study == null){
            online_study = new ArrayList<>();
        }
        return online_study;
    }

    public void setOnline_study(List<ProjectModuleInfo> online_study) {
        this.online_study = online_study;
    }

    public List<ProjectModuleInfo> getFace_check() {
        if(face_check == null){
            face_check = new ArrayList<>();
        }
        return face_check;
    }

    public void setFace_check(List<ProjectModuleInfo> face_check) {
        this.face_check = face_check;
    }

    public List<ProjectModuleInfo> getIndex_nav() {
        if(index_nav == null){
            index_nav = new ArrayList<>();
        }
        return index_nav;
    }

    public void setIndex_nav(List<ProjectModuleInfo> index_nav) {
        this.index_nav = index_nav;
    }

    public List<ProjectModuleInfo> getIndex_page() {
        if(index_page == null){
            index_page = new ArrayList<>();
        }
        return index_page;
    }

    public void setIndex_page(List<ProjectModuleInfo> index_page) {
        this.index_page = index_page;
    }

    public List<ProjectModuleInfo> getExam_bank() {
        if(exam_bank == null){
            exam_bank = new ArrayList<>();
        }
        return exam_bank;
    }

    public void setExam_bank(List<ProjectModuleInfo> exam_bank) {
        this.exam_bank = exam_bank;
    }

    public List<ProjectModuleInfo> getClass_detail() {
        if(class_detail == null){
            class_detail = new ArrayList<>();
        }
        return class_detail;
    }

    public void setClass_detail(List<ProjectModuleInfo> class_detail) {
        this.class_detail = class_detail;
    }

    public List<ProjectModuleInfo> getZs_detail() {
        if(zs_detail == null){
            zs_detail = new ArrayList<>();
        }
        return zs_detail;
    }

    public void setZs_detail(List<ProjectModuleInfo> zs_detail) {
        this.zs_detail = zs_detail;
    }

    public List<ProjectModuleInfo> getSubject_detail() {
        if(subject_detail == null){
            subject_detail = new ArrayList<>();
        }
        return subject_detail;
    }

    public void setSubject_detail(List<ProjectModuleInfo> subject_detail) {
        this.subject_detail = subject_detail;
    }

    public List<ProjectModuleInfo> getMy_study() {
        if(my_study == null){
            my_study = new ArrayList<>();
        }
        return my_study;
    }

    public void setMy_study(List<ProjectModuleInfo> my_study) {
        this.my_study = my_study;
    }

    public List<ProjectModuleInfo> getShow_check() {
        if(show_check == null){
            show_check = new ArrayList<>();
        }
        return show_check;
    }

    public void setShow_check(List<ProjectModuleInfo> show_check) {
        this.show_check = show_check;
    }

    /**
     * No serialVersionUID is declared here, unlike the other nested classes in these files. Java
     * therefore computes one from the class's structure, and adding, removing or retyping members
     * changes that value.
     */
    public class ProjectModuleInfo implements Serializable{

        private int im_id;
        private String im_title;
        private int im_type;
        private String im_url;
        /**
         * Entries nest through this list to any depth.
         */
        private List<ProjectModuleInfo> next_level;

        /**
         * Returns an empty list instead of null for a leaf entry. A recursive walk over the tree
         * ends naturally when it reaches an entry with no children.
         */
        public List<ProjectModuleInfo> getNext_level() {
            if(next_level == null){
                next_level = new ArrayList<>();
            }
            return next_level;
        }

        public void setNext_level(List<ProjectModuleInfo> next_level) {
            this.next_level = next_level;
        }

        public String getIm_url() {
            return im_url;
        }

        public void setIm_url(String im_url) {
            this.im_url = im_url;
        }

        public String getIm_title() {
            return im_title;
        }

        public void setIm_title(String im_title) {
            this.im_title = im_title;
        }

        public int getIm_type() {
            return im_type;
        }

        public void setIm_type(int im_type) {
            this.im_type = im_type;
        }

        public int getIm_id() {
            return im_id;
        }

        public void setIm_id(int im_id) {
            this.im_id = im_id;
        }
    }

    /**
     * This is a non-static inner class with a fixed serialVersionUID. Instances need an enclosing
     * ProjectModule and are serialized together with it.
     */
    public class VerifaceClassify implements Serializable{
        private static final long serialVersionUID = 4939296654786462917L;

        private String veriface_name;
        private int veriface_type;
        private int veriface_action;
        private int upload_photo;
        /**
         * Stored as given, with no lower or upper bound. Negative values are accepted.
         */
        private int action_number;
        /**
         * Both float settings are kept exactly as set, with no range check. Unset values read as
         * 0.0f.
         */
        private float face_check_scale;
        private float face_check_living;

        public float getFace_check_scale() {
            return face_check_scale;
        }

        public void setFace_check_scale(float face_check_scale) {
            this.face_check_scale = face_check_scale;
        }

        public float getFace_check_living() {
            return face_check_living;
        }

        public void setFace_check_living(float face_check_living) {
            this.face_check_living = face_check_living;
        }

        public int getAction_number() {
            return action_number;
        }

        public void setAction_number(int action_number) {
            this.action_number = action_number;
        }

        public int getUpload_photo() {
            return upload_photo;
        }

        public void setUpload_photo(int upload_photo) {
            this.upload_photo = upload_photo;
        }

        public String getVeriface_name() {
            return veriface_name;
        }

        public void setVeriface_name(String veriface_name) {
            this.veriface_name = veriface_name;
        }

        public int getVeriface_type() {
            return veriface_type;
        }

        public void setVeriface_type(int veriface_type) {
            this.veriface_type = veriface_type;
        }

        public int getVeriface_action() {
            return veriface_action;
        }

        public void setVeriface_action(int veriface_action) {
            this.veriface_action = veriface_action;
        }
    }
}

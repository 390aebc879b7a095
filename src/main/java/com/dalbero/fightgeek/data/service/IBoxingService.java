package com.dalbero.fightgeek.data.service;

import com.dalbero.fightgeek.bean.ActionListMsg;
import com.dalbero.fightgeek.bean.AlbumMsg;
import com.dalbero.fightgeek.bean.CourseCommonMsg;
import com.dalbero.fightgeek.bean.CourseSortMsg;
import com.dalbero.fightgeek.bean.CourseTypeMsg;
import com.dalbero.fightgeek.bean.GetCourseInfoMsg;
import com.dalbero.fightgeek.bean.MyCollectionMsg;
import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;
import com.dalbero.fightgeek.bean.VersionInfoMsg;
import com.dalbero.fightgeek.common.bean.HttpReturnValue;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The app's server API. Each call POSTs the map as a form to server_url + the method name.
 */
public interface IBoxingService {

    /** 版本信息 */
    @FormUrlEncoded
    @POST("version_info")
    Observable<VersionInfoMsg> version_info(@FieldMap Map<String, Object> map);

    /** 最新可下载的课程 */
    @FormUrlEncoded
    @POST("get_latest_download_courses")
    Observable<ActionListMsg> get_latest_download_courses(@FieldMap Map<String, Object> map);

    /** 课程分类 */
    @FormUrlEncoded
    @POST("get_courses_type_list")
    Observable<CourseTypeMsg> get_courses_type_list(@FieldMap Map<String, Object> map);

    /** 最新专辑 */
    @FormUrlEncoded
    @POST("get_latest_start_courses_list")
    Observable<TheNewAlbumListMsg> get_latest_start_courses_list(@FieldMap Map<String, Object> map);

    /** 其他专辑 */
    @FormUrlEncoded
    @POST("get_other_courses_list")
    Observable<TheNewAlbumListMsg> get_other_courses_list(@FieldMap Map<String, Object> map);

    /** 分类下的专辑 */
    @FormUrlEncoded
    @POST("get_courses_album_list")
    Observable<CourseCommonMsg> get_courses_album_list(@FieldMap Map<String, Object> map);

    /** 专辑下的课程 */
    @FormUrlEncoded
    @POST("get_album_course_list")
    Observable<ActionListMsg> get_album_course_list(@FieldMap Map<String, Object> map);

    /** 课程详情 */
    @FormUrlEncoded
    @POST("get_course_info")
    Observable<GetCourseInfoMsg> get_course_info(@FieldMap Map<String, Object> map);

    /** 收藏课程 */
    @FormUrlEncoded
    @POST("add_favorite_course")
    Observable<HttpReturnValue> add_favorite_course(@FieldMap Map<String, Object> map);

    /** 取消收藏 */
    @FormUrlEncoded
    @POST("del_favorite_course")
    Observable<HttpReturnValue> del_favorite_course(@FieldMap Map<String, Object> map);

    /** 收藏列表 */
    @FormUrlEncoded
    @POST("get_favorite_course_list")
    Observable<MyCollectionMsg> get_favorite_course_list(@FieldMap Map<String, Object> map);

    /** VR课程列表 */
    @FormUrlEncoded
    @POST("get_vr_courses_list")
    Observable<TheNewAlbumListMsg> get_vr_courses_list(@FieldMap Map<String, Object> map);

    /** 一级分类 */
    @FormUrlEncoded
    @POST("get_category_level1")
    Observable<CourseSortMsg> get_category_level1(@FieldMap Map<String, Object> map);

    /** 二级分类 */
    @FormUrlEncoded
    @POST("get_category_level2")
    Observable<CourseSortMsg> get_category_level2(@FieldMap Map<String, Object> map);

    /** 分类下的专辑（上传用） */
    @FormUrlEncoded
    @POST("get_course_album_list")
    Observable<AlbumMsg> get_course_album_list(@FieldMap Map<String, Object> map);

    /** 添加专辑 */
    @FormUrlEncoded
    @POST("add_course_album")
    Observable<HttpReturnValue> add_course_album(@FieldMap Map<String, Object> map);

    /** 分享结果 */
    @FormUrlEncoded
    @POST("fg_share_result")
    Observable<HttpReturnValue> fg_share_result(@FieldMap Map<String, Object> map);

    /** 课程列表 */
    @FormUrlEncoded
    @POST("getCourse1")
    Observable<TheNewAlbumListMsg> getCourse1(@FieldMap Map<String, Object> map);
}

/*
 * Builds the course screen as a ViewPager with one tab per course type. onCreate makes the
 * Retrofit service. onCreateView then requests the type list. Each type is turned into a "name:id"
 * title, and the titles are collected into one list. On the main thread that list is given to the
 * adapter before the pager and tabs are wired. The request's Subscription is kept so onDestroyView
 * can cut it off before the views it fills are gone.
 */
package com.dalbero.fightgeek.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalbero.fightgeek.R;
import com.dalbero.fightgeek.adapter.ParentCourseAdapter;
import com.dalbero.fightgeek.bean.CourseTypeModel;
import com.dalbero.fightgeek.bean.CourseTypeMsg;
import com.dalbero.fightgeek.common.IBoxingApplication;
import com.dalbero.fightgeek.common.tool.IBoxingTools;
import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class ParentCourseFragment extends Fragment {
    private View parent_course_view;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ParentCourseAdapter pagerAdapter;

    private Context context;

    /**
     * Created in onCreate from the application's Retrofit instance, so it exists before
     * onCreateView uses it.
     */
    private IBoxingService iBoxingService;
    /**
     * The course type request, dropped with the view it fills.
     */
    private Subscription subscription = Subscriptions.empty();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Held for the adapter and for the error toast.
        context = getActivity();
        iBoxingService = IBoxingApplication.getInstance().getRetrofit().create(IBoxingService.class);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parent_course_view = inflater.inflate(R.layout.fragment_parent_course, container, false);

        pagerAdapter = new ParentCourseAdapter(getChildFragmentManager(), context);

        viewPager = (ViewPager) parent_course_view.findViewById(R.id.viewpager);

        tabLayout = (TabLayout) parent_course_view.findViewById(R.id.sliding_tabs);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        // retrofit + rxjava 获取课程分类列表，生成 "名称:id" 形式的标签标题
        subscription = iBoxingService.get_courses_type_list(new HashMap<>())
                .map(new Func1<CourseTypeMsg, List<CourseTypeModel>>() {
                    @Override
                    public List<CourseTypeModel> call(CourseTypeMsg courseTypeMsg) {
                        return courseTypeMsg.getList();
                    }
                })
                .flatMap(new Func1<List<CourseTypeModel>, Observable<? extends CourseTypeModel>>() {
                    @Override
                    public Observable<? extends CourseTypeModel> call(List<CourseTypeModel> courseTypeModels) {
                        // Emits each type on its own so the next map runs once per item; toList
                        // then gathers the titles back into one list. For example, types
                        // ("Boxing", 3) and ("Kick", 5) end up as ["Boxing:3", "Kick:5"], in the
                        // server's order.
                        return Observable.from(courseTypeModels);
                    }
                })
                .map(new Func1<CourseTypeModel, String>() {
                    @Override
                    public String call(CourseTypeModel courseTypeModel) {
                        return courseTypeModel.getCourses_name() + ":" + courseTypeModel.getId();
                    }
                })
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and parsing failures both land here; the pager is left without
                        // an adapter or tabs.
                        IBoxingTools.showTextToast(context, "网络问题,请求失败");
                    }

                    @Override
                    public void onNext(List<String> strings) {
                        // Titles go on the adapter before setAdapter, and setAdapter comes before
                        // setupWithViewPager. The tabs are built from the adapter's pages, so
                        // reversing the order leaves them empty.
                        pagerAdapter.setTab_title_list(strings);

                        viewPager.setAdapter(pagerAdapter);

                        tabLayout.setupWithViewPager(viewPager);
                    }
                });

        return parent_course_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops onNext from writing to destroyed views; onCreateView replaces the field on each
        // new view.
        subscription.unsubscribe();
    }
}

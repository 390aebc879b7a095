/*
 * Loads course album data through an injected use case and pushes the results to a CourseView.
 * setView() must come before loadCourse(), because the subscriber calls the view directly on
 * completion, on error and for each result. destroy() unsubscribes the use case and drops the
 * view. getMap and setMap pass the request parameters straight through to the use case.
 */
package com.dalbero.fightgeek.persenter;

import android.support.annotation.NonNull;
import android.util.Log;

import com.dalbero.fightgeek.bean.TheNewAlbumListMsg;
import com.dalbero.fightgeek.di.PerActivity;
import com.dalbero.fightgeek.interactor.BaseCase;
import com.dalbero.fightgeek.view.CourseView;

import java.util.Map;

import javax.inject.Inject;
import javax.inject.Named;

import rx.Subscriber;

/**
 * 课程 界面
 */
@PerActivity
public class CoursePresenter implements Presenter {
    private CourseView courseView;
    private BaseCase courseCase;
    private CourseSubscriber courseSubscriber;

    @Inject
    public CoursePresenter(@Named("CourseCase") BaseCase courseCase) {
        this.courseCase = courseCase;
    }

    public void setView(@NonNull CourseView view) {
        this.courseView = view;
    }

    @Override
    public void resume() {

    }

    @Override
    public void pause() {
    }

    @Override
    public void destroy() {
        courseCase.unsubscribe();
        this.courseView = null;
    }

    public void initialize() {
        courseSubscriber = new CourseSubscriber();
    }

    public void loadCourse() {
        this.getCourse();
    }

    private void getCourse() {
        // Builds a new subscriber for each load, so repeated calls each get their own callbacks.
        this.courseCase.execute(new CourseSubscriber());
    }

    private final class CourseSubscriber extends Subscriber<TheNewAlbumListMsg> {
        @Override
        public void onCompleted() {
            // The loading indicator is hidden on both completion and error, so it clears however
            // the request ends.
            courseView.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            e.printStackTrace();
            courseView.hideLoading();
            // The view gets a fixed network failure message; the exception itself is only printed.
            courseView.showError("网络问题,请求失败");
        }

        @Override
        public void onNext(TheNewAlbumListMsg courseMsg) {
            Log.i("courseMsg",courseMsg.toString());
            courseView.updateView(courseMsg);
        }
    }

    public Map<String, Object> getMap(){
        return this.courseCase.getMap();
    }

    public void setMap(Map<String, Object> map){
        this.courseCase.setMap(map);
    }
}

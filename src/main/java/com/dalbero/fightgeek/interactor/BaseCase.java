/*
 * Base for use cases that turn a request map and a service into an RxJava Observable. execute
 * subscribes to it on the IO scheduler, delivers results on the Android main thread and keeps the
 * Subscription so unsubscribe can cancel it.
 */
package com.dalbero.fightgeek.interactor;

import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public abstract class BaseCase {
	private Subscription subsciption = Subscriptions.empty();
	Map<String,Object> map;
	IBoxingService iBoxingService;

	public Map<String, Object> getMap() {
		return map;
	}

	public void setMap(Map<String, Object> map) {
		this.map = map;
	}
	public BaseCase() {
		super();
	}

	protected abstract rx.Observable buildObservable();


	/**
	 * A second execute overwrites the stored Subscription, so unsubscribe can cancel only the
	 * latest one.
	 */
	public void execute(Subscriber caseSubscriber){
		subsciption=buildObservable().subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(caseSubscriber);
	}
	public void unsubscribe(){
		if(!subsciption.isUnsubscribed()){
			subsciption.unsubscribe();
		}
	}
}

/*
 * Use case whose Observable is the service's getCourse1 call on the request map; the injected
 * constructor stores its own private service field, which hides the inherited one.
 */
package com.dalbero.fightgeek.interactor;

import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.Map;

import javax.inject.Inject;

public class CourseCase extends BaseCase {
	private final IBoxingService iBoxingService;

	@Inject
	public CourseCase(Map<String, Object> map, IBoxingService iBoxingService) {
		this.map = map;
		this.iBoxingService = iBoxingService;
	}

	@Override
	protected rx.Observable buildObservable() {
		return iBoxingService.getCourse1(map);
	}


}

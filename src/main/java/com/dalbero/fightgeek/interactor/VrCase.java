/*
 * Use case whose Observable is the service's get_vr_courses_list call on the request map; the
 * constructor stores the map and the service in inherited fields.
 */
package com.dalbero.fightgeek.interactor;

import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.Map;

/**
 *  get_vr_courses_list
 *  获取VR课程列表
 */

public class VrCase extends BaseCase {
	public VrCase(IBoxingService iBoxingService, Map<String, Object> map) {
		this.map = map;
		this.iBoxingService = iBoxingService;
	}

	@Override
	protected rx.Observable buildObservable() {
		return iBoxingService.get_vr_courses_list(map);
	}
}

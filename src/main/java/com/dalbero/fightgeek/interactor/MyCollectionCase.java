/*
 * Use case whose Observable is the service's get_favorite_course_list call on the request map; the
 * constructor fills the inherited fields that buildObservable reads during execute.
 */
package com.dalbero.fightgeek.interactor;

import com.dalbero.fightgeek.data.service.IBoxingService;

import java.util.Map;

/**
 *  "get_favorite_course_list"获取课程收藏列表
 */

public class MyCollectionCase extends BaseCase {


	public MyCollectionCase(IBoxingService iBoxingService, Map<String, Object> map) {
		this.iBoxingService = iBoxingService;
		this.map = map;
	}

	@Override
	protected rx.Observable buildObservable() {
		return iBoxingService.get_favorite_course_list(map);
	}
}

/*
 * Supplies the Retrofit-backed IBoxingService to the dependency graph. It builds the service from
 * a Retrofit instance that is handed in at construction.
 */
package com.dalbero.fightgeek.data.servicemodule;

import com.dalbero.fightgeek.data.service.IBoxingService;
import com.dalbero.fightgeek.di.PerActivity;

import dagger.Module;
import dagger.Provides;

import retrofit2.Retrofit;

@Module
public class IBoxingServiceModule {

    private Retrofit retrofit;

    public IBoxingServiceModule(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    @PerActivity
    @Provides
    IBoxingService getIBoxingService(){
        // Retrofit builds an implementation of the interface on each call, and the activity scope
        // limits that to one call per component.
        return retrofit.create(IBoxingService.class);
    }

}

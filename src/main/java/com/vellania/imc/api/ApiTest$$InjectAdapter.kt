/*
 * Dagger binding that fills ApiTest's api and gson fields. attach looks up both bindings by key
 * from the Linker, getDependencies reports them as member-injection dependencies, and
 * injectMembers copies their current values into the object.
 */
package com.vellania.imc.api

import com.google.gson.Gson
import dagger.internal.Binding
import dagger.internal.Linker

class `ApiTest$$InjectAdapter` : Binding<ApiTest>(null, "members/com.vellania.imc.api.ApiTest", false, ApiTest::class.java) {
    private var api: Binding<Api>? = null
    private var gson: Binding<Gson>? = null

    override fun attach(linker: Linker) {
        api = linker.requestBinding("com.vellania.imc.api.Api", ApiTest::class.java, javaClass.classLoader) as Binding<Api>?
        gson = linker.requestBinding("com.google.gson.Gson", ApiTest::class.java, javaClass.classLoader) as Binding<Gson>?
    }

    override fun getDependencies(getBindings: MutableSet<Binding<*>>?, injectMembersBindings: MutableSet<Binding<*>?>) {
        injectMembersBindings.add(api)
        injectMembersBindings.add(gson)
    }

    /**
     * attach must have run first; otherwise the !! on a still-null binding throws.
     */
    override fun injectMembers(obj: ApiTest) {
        obj.api = api!!.get()
        obj.gson = gson!!.get()
    }
}

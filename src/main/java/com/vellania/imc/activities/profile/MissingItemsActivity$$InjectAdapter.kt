/*
 * Dagger 1 binding adapter that builds MissingItemsActivity and fills its EPS, Api and Session
 * fields. attach resolves one binding per field, plus the ImcBaseActivity members binding, through
 * the Linker. getDependencies reports these bindings, and get or injectMembers then reads them, so
 * attach must run first.
 */
package com.vellania.imc.activities.profile

import com.vellania.imc.activities.ImcBaseActivity
import com.vellania.imc.api.Api
import com.vellania.imc.api.Session
import com.zalmeto.epsintegration.EPS
import dagger.internal.Binding
import dagger.internal.Linker

@Suppress("UNCHECKED_CAST")
class `MissingItemsActivity$$InjectAdapter` : Binding<MissingItemsActivity>("com.vellania.imc.activities.profile.MissingItemsActivity", "members/com.vellania.imc.activities.profile.MissingItemsActivity", false, MissingItemsActivity::class.java) {

	private lateinit var mEPS: Binding<EPS>
	private lateinit var mApi: Binding<Api>
	private lateinit var mSession: Binding<Session>
	private lateinit var supertype: Binding<ImcBaseActivity>

	override fun attach(linker: Linker) {
		// A null from the linker ends attach here, leaving this field and every later one
		// unassigned.
		mEPS = linker.requestBinding("com.zalmeto.epsintegration.EPS", MissingItemsActivity::class.java, javaClass.classLoader) as Binding<EPS>? ?: return
		mApi = linker.requestBinding("com.vellania.imc.api.Api", MissingItemsActivity::class.java, javaClass.classLoader) as Binding<Api>? ?: return
		mSession = linker.requestBinding("com.vellania.imc.api.Session", MissingItemsActivity::class.java, javaClass.classLoader) as Binding<Session>? ?: return

		// The supertype members binding lets injectMembers pass the instance on, so inherited
		// fields are injected too.
		supertype = linker.requestBinding("members/com.vellania.imc.activities.ImcBaseActivity", MissingItemsActivity::class.java, javaClass.classLoader, false, true) as Binding<ImcBaseActivity>? ?: return
	}

	override fun getDependencies(getBindings: MutableSet<Binding<*>>, injectMembersBindings: MutableSet<Binding<*>>) {
		injectMembersBindings.add(mEPS)
		injectMembersBindings.add(mApi)
		injectMembersBindings.add(mSession)

		injectMembersBindings.add(supertype)
	}

	override fun get(): MissingItemsActivity {
		val result = MissingItemsActivity()
		injectMembers(result)
		return result
	}

	/**
	 * Own fields are set before the supertype pass, and both read bindings resolved in attach.
	 */
	override fun injectMembers(`object`: MissingItemsActivity) {
		`object`.mEPS = mEPS.get()
		`object`.mApi = mApi.get()
		`object`.mSession = mSession.get()

		supertype.injectMembers(`object`)
	}

}

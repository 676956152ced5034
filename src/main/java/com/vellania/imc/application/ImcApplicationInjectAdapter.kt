/*
 * Dagger binding for ImcApplication. In attach it resolves the Session binding from the linker, it
 * declares that binding as a members-injection dependency, and it copies its value into the
 * session field. attach must run before get or injectMembers, or the non-null assertions throw.
 */
package com.vellania.imc.application

import com.vellania.imc.api.Session
import dagger.internal.Binding
import dagger.internal.Linker

class `ImcApplication$$InjectAdapter` : Binding<ImcApplication?>(
    "com.vellania.imc.application.ImcApplication",
    "members/com.vellania.imc.application.ImcApplication",
    false,
    ImcApplication::class.java
) {
    private var session: Binding<Session>? = null

    override fun attach(linker: Linker) {
        session = linker.requestBinding(
            "com.vellania.imc.api.Session",
            ImcApplication::class.java,
            javaClass.classLoader
        ) as Binding<Session>?
    }

    override fun getDependencies(
        getBindings: MutableSet<Binding<*>?>?,
        injectMembersBindings: MutableSet<Binding<*>?>?
    ) {
        injectMembersBindings!!.add(session)
    }

    override fun get(): ImcApplication {
        // Building a new instance also runs the ImcApplication initializer, which points the
        // static app reference at it.
        val result = ImcApplication()
        injectMembers(result)
        return result
    }

    override fun injectMembers(imcApplication: ImcApplication?) {
        imcApplication!!.session = session!!.get()
    }
}

/*
 * Callback for an event on a ModulePOJO, with an event type and optional extra arguments.
 */
package com.mivonor.duoshoubang.listener;

import com.mivonor.duoshoubang.pojo.ModulePOJO;

public interface ModuleEventListener {

    void onModuleEvent(int eventType, ModulePOJO module, Object... args);
}

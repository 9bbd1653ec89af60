import com.lorrafen.abtest.unity.AbTestPlugin

/** Unity's a/b calls: a group is pinned (the first one wins) and every change reaches Unity. */
fun abTestExample(call: (String, Any?) -> Unit, deliver: () -> Unit) {
    call("AbTestPlugin.AbTestInit", AbTestPlugin.AbTestInit())
    call("AbTestPlugin.ApplyAbGroup", AbTestPlugin.ApplyAbGroup("level_test", "A"))
    call("AbTestPlugin.ApplyAbGroup", AbTestPlugin.ApplyAbGroup("level_test", "B"))
    repeat(10) { Thread.sleep(50); deliver() }
    call("AbTestPlugin.GetAbTestGroup", AbTestPlugin.GetAbTestGroup("level_test"))
    call("AbTestPlugin.GetAbTestGroup", AbTestPlugin.GetAbTestGroup("no_test"))
}

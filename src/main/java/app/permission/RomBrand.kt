package app.permission

/**
 * Vendor ROMs and the system property that holds each one's version (read with getprop).
 */
enum class RomBrand(val propKey: String) {
    EMUI("ro.build.version.emui"),
    MIUI("ro.miui.ui.version.name"),
    OPPO("ro.build.version.opporom"),
    VIVO("ro.vivo.os.version"),
    FLYME("ro.build.display.id"),
    LENOVO("ro.lenovo.lvp.version"),
    SMARTISAN("ro.smartisan.version"),
    GIONEE("ro.gn.sv.version")
}

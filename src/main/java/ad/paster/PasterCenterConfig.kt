package ad.paster

import ac.c_2

/**
 * Field names stay fixed by the c_2 annotations, so renaming a property keeps its JSON key.
 */
data class PasterCenterConfig(
    @c_2("getAdPercent")
    val getAdPercent: Float,
    @c_2("minDuration")
    val minDuration: Int,
    @c_2("showAdPercent")
    val showAdPercent: Float
)

package ad.paster

import ac.c_2

/**
 * The JSON key "videoInterval" is pinned by c_2 whatever the property is called.
 */
data class PasterFontConfig (
    @c_2("videoInterval")
    val videoInterval: Float,

)

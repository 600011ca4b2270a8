package ad.paster

import ac.SerializedName

/**
 * Maps the "introduce" JSON key; toString prints it under the name About.
 */
data class AboutInfo(@SerializedName("introduce") val introduce: String) {
    override fun toString() = "About(introduce=$introduce)"
}

package evmetia.veenginev4.basicstruct;

/**
 * An audio fade, passed to the engine with a track's fade call.
 */
public class MFade {
}

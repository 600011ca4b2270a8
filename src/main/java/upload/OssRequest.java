package upload;

/**
 * An object-store upload the actuator may be built with; no caller fills it in.
 */
public class OssRequest {
}

package upload;

/**
 * The upload an OssUploadActuator is made for, kept by it; no caller reads any member of it.
 */
public class OssRequest {
}

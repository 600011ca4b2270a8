package com.yixia.videoedit.customWrapper.utils;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the camera's texture into a texture of the frame's size (optionally reading it back as
 * RGBA), the input the material renderer works on.
 */
public class TexturePreProcessRender {

    private static final String VERTEX = "attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n"
            + "varying vec2 textureCoordinate;\nvoid main() {\n gl_Position = position;\n"
            + " textureCoordinate = inputTextureCoordinate.xy;\n}";
    private static final String FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nvarying vec2 textureCoordinate;\nuniform samplerExternalOES inputImageTexture;\n"
            + "void main() {\n gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n}";

    private int program;
    private int outputWidth;
    private int outputHeight;
    private int displayWidth;
    private int displayHeight;
    private int[] frameBuffers;
    private int[] frameBufferTextures;
    private final FloatBuffer cube = asBuffer(TextureRotationUtil.CUBE);
    private final FloatBuffer texture = asBuffer(TextureRotationUtil.TEXTURE_NO_ROTATION);

    public void init() {
        if (program != 0) {
            return;
        }
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, shader(GLES20.GL_VERTEX_SHADER, VERTEX));
        GLES20.glAttachShader(program, shader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT));
        GLES20.glLinkProgram(program);
    }

    public void onOutputSizeChanged(int width, int height) {
        outputWidth = width;
        outputHeight = height;
    }

    public void onDisplaySizeChanged(int width, int height) {
        displayWidth = width;
        displayHeight = height;
    }

    public void initCameraFrameBuffer(int width, int height) {
        destroyFramebuffers();
        frameBuffers = new int[1];
        frameBufferTextures = new int[1];
        GLES20.glGenFramebuffers(1, frameBuffers, 0);
        OpenGLUtils.initEffectTexture(width, height, frameBufferTextures);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameBufferTextures[0], 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    /** Draws the camera texture into the frame's texture; null buffers take the plain quad. */
    public int onDrawToTexture(int textureId, FloatBuffer vertexBuffer, FloatBuffer textureBuffer, ByteBuffer rgba) {
        if (frameBuffers == null || program == 0) {
            return textureId;
        }
        FloatBuffer v = vertexBuffer != null ? vertexBuffer : cube;
        FloatBuffer t = textureBuffer != null ? textureBuffer : texture;
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffers[0]);
        GLES20.glViewport(0, 0, outputWidth, outputHeight);
        GLES20.glUseProgram(program);
        int position = GLES20.glGetAttribLocation(program, "position");
        int coordinate = GLES20.glGetAttribLocation(program, "inputTextureCoordinate");
        v.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, v);
        GLES20.glEnableVertexAttribArray(position);
        t.position(0);
        GLES20.glVertexAttribPointer(coordinate, 2, GLES20.GL_FLOAT, false, 0, t);
        GLES20.glEnableVertexAttribArray(coordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "inputImageTexture"), 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        if (rgba != null) {
            rgba.position(0);
            GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, rgba);
        }
        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(coordinate);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glViewport(0, 0, displayWidth, displayHeight);
        return frameBufferTextures[0];
    }

    public void destroyFramebuffers() {
        if (frameBufferTextures != null) {
            GLES20.glDeleteTextures(1, frameBufferTextures, 0);
            frameBufferTextures = null;
        }
        if (frameBuffers != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffers, 0);
            frameBuffers = null;
        }
    }

    public void destroy() {
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    private static int shader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    private static FloatBuffer asBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}

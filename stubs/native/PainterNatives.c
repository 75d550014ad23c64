/*
 * Stand-in for the device's drawing library: each native of ej.microui.display.PainterNatives calls
 * the static method of the same name and signature of com.is2t.microbsp.microui.natives.NSystemDisplay,
 * which draws with Java2D. NSystemDisplay loads this library.
 */
#include <jni.h>

#define PREFIX "Java_ej_microui_display_PainterNatives_"
#define NATIVE(type, name, ...) JNIEXPORT type JNICALL Java_ej_microui_display_PainterNatives_##name(JNIEnv *env, jclass painter, __VA_ARGS__)
/* the method called has the name of the calling native, without the prefix */
#define CALL(kind, signature, ...) (*env)->CallStatic##kind##Method(env, display, \
		(*env)->GetStaticMethodID(env, display, __func__ + sizeof(PREFIX) - 1, signature), __VA_ARGS__)

static jclass display;

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
	JNIEnv *env;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_8) != JNI_OK) {
		return JNI_ERR;
	}
	jclass found = (*env)->FindClass(env, "com/is2t/microbsp/microui/natives/NSystemDisplay");
	if (found == NULL) {
		return JNI_ERR;
	}
	display = (*env)->NewGlobalRef(env, found);
	return JNI_VERSION_1_8;
}

NATIVE(void, writePixel, jbyteArray sd, jint x, jint y) {
	CALL(Void, "([BII)V", sd, x, y);
}

NATIVE(void, drawHorizontalLine, jbyteArray sd, jint x, jint y, jint length) {
	CALL(Void, "([BIII)V", sd, x, y, length);
}

NATIVE(void, drawVerticalLine, jbyteArray sd, jint x, jint y, jint length) {
	CALL(Void, "([BIII)V", sd, x, y, length);
}

NATIVE(void, drawLine, jbyteArray sd, jint x1, jint y1, jint x2, jint y2) {
	CALL(Void, "([BIIII)V", sd, x1, y1, x2, y2);
}

NATIVE(void, drawRectangle, jbyteArray sd, jint x, jint y, jint width, jint height) {
	CALL(Void, "([BIIII)V", sd, x, y, width, height);
}

NATIVE(void, fillRectangle, jbyteArray sd, jint x, jint y, jint width, jint height) {
	CALL(Void, "([BIIII)V", sd, x, y, width, height);
}

NATIVE(void, drawCircleArc, jbyteArray sd, jint x, jint y, jint diameter, jfloat startAngle, jfloat arcAngle) {
	CALL(Void, "([BIIIFF)V", sd, x, y, diameter, startAngle, arcAngle);
}

NATIVE(void, drawEllipseArc, jbyteArray sd, jint x, jint y, jint width, jint height, jfloat startAngle, jfloat arcAngle) {
	CALL(Void, "([BIIIIFF)V", sd, x, y, width, height, startAngle, arcAngle);
}

NATIVE(void, fillCircleArc, jbyteArray sd, jint x, jint y, jint diameter, jfloat startAngle, jfloat arcAngle) {
	CALL(Void, "([BIIIFF)V", sd, x, y, diameter, startAngle, arcAngle);
}

NATIVE(void, fillEllipseArc, jbyteArray sd, jint x, jint y, jint width, jint height, jfloat startAngle, jfloat arcAngle) {
	CALL(Void, "([BIIIIFF)V", sd, x, y, width, height, startAngle, arcAngle);
}

NATIVE(void, drawEllipse, jbyteArray sd, jint x, jint y, jint width, jint height) {
	CALL(Void, "([BIIII)V", sd, x, y, width, height);
}

NATIVE(void, fillEllipse, jbyteArray sd, jint x, jint y, jint width, jint height) {
	CALL(Void, "([BIIII)V", sd, x, y, width, height);
}

NATIVE(void, drawCircle, jbyteArray sd, jint x, jint y, jint diameter) {
	CALL(Void, "([BIII)V", sd, x, y, diameter);
}

NATIVE(void, fillCircle, jbyteArray sd, jint x, jint y, jint diameter) {
	CALL(Void, "([BIII)V", sd, x, y, diameter);
}

NATIVE(void, drawRoundedRectangle, jbyteArray sd, jint x, jint y, jint width, jint height, jint cornerWidth, jint cornerHeight) {
	CALL(Void, "([BIIIIII)V", sd, x, y, width, height, cornerWidth, cornerHeight);
}

NATIVE(void, fillRoundedRectangle, jbyteArray sd, jint x, jint y, jint width, jint height, jint cornerWidth, jint cornerHeight) {
	CALL(Void, "([BIIIIII)V", sd, x, y, width, height, cornerWidth, cornerHeight);
}

NATIVE(void, drawImage, jbyteArray sd, jbyteArray srcSd, jint xSrc, jint ySrc, jint width, jint height, jint xDest, jint yDest, jint alpha) {
	CALL(Void, "([B[BIIIIIII)V", sd, srcSd, xSrc, ySrc, width, height, xDest, yDest, alpha);
}

NATIVE(void, drawString, jbyteArray sd, jcharArray chars, jint offset, jint length, jbyteArray fontSd, jint x, jint y) {
	CALL(Void, "([B[CII[BII)V", sd, chars, offset, length, fontSd, x, y);
}

NATIVE(jint, stringWidth, jcharArray chars, jint offset, jint length, jbyteArray fontSd) {
	return CALL(Int, "([CII[B)I", chars, offset, length, fontSd);
}

NATIVE(jint, initializeRenderableStringSNIContext, jcharArray chars, jint offset, jint length, jbyteArray fontSd, jbyteArray renderableSd) {
	return CALL(Int, "([CII[B[B)I", chars, offset, length, fontSd, renderableSd);
}

NATIVE(void, drawRenderableString, jbyteArray sd, jcharArray chars, jint offset, jint length, jbyteArray fontSd, jint width, jbyteArray renderableSd, jint x, jint y) {
	CALL(Void, "([B[CII[BI[BII)V", sd, chars, offset, length, fontSd, width, renderableSd, x, y);
}

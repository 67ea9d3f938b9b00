/*
 * Stand-in for libmaggio_native, the reader's native page renderer and book layout engine, which no
 * package serves. It answers the native methods of MDFPageRenderer, IssueRenderingLifecycle and
 * ReadingContext with plain results; nothing is rendered:
 * - an e-paper page is a white bitmap of the asked size (null when its page description is missing);
 * - a book is read from book.book, JSON {"title": "...", "chapters": [{"title": "...", "paragraphs":
 *   ["...", ...]}, ...]}, and laid out in lines of characters: a character is half an em wide, a line
 *   one and a half ems high, an em is 50 * font scale points, and each chapter starts a page. A
 *   position index is the count of characters before the position in the whole book; a page is
 *   drawn in its background colour.
 * The build compiles it with the machine's gcc for the machine's own architecture (app/pom.xml).
 */
#include <jni.h>
#include <stdarg.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

/* E-paper pages */

static jobject plainPage(JNIEnv *env, jint width, jint height) {
    jclass bitmapClass = (*env)->FindClass(env, "android/graphics/Bitmap");
    jclass configClass = (*env)->FindClass(env, "android/graphics/Bitmap$Config");
    jobject config = (*env)->GetStaticObjectField(env, configClass,
            (*env)->GetStaticFieldID(env, configClass, "ARGB_8888", "Landroid/graphics/Bitmap$Config;"));
    jobject bitmap = (*env)->CallStaticObjectMethod(env, bitmapClass,
            (*env)->GetStaticMethodID(env, bitmapClass, "createBitmap", "(IILandroid/graphics/Bitmap$Config;)Landroid/graphics/Bitmap;"),
            width > 0 ? width : 1, height > 0 ? height : 1, config);
    if ((*env)->ExceptionCheck(env)) return NULL;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, bitmapClass, "eraseColor", "(I)V"), (jint) 0xFFFFFFFF);
    return bitmap;
}

static int fileExists(JNIEnv *env, jstring path) {
    const char *name = (*env)->GetStringUTFChars(env, path, NULL);
    FILE *file = fopen(name, "rb");
    (*env)->ReleaseStringUTFChars(env, path, name);
    if (file == NULL) return 0;
    fclose(file);
    return 1;
}

JNIEXPORT jobject JNICALL Java_fi_selbenix_maggio_reader_rendering_MDFPageRenderer_renderPage(JNIEnv *env, jclass type,
        jstring mdfDataPath, jstring bitmapStorePath, jstring textBitmapStorePath, jstring imageBitmapStorePath,
        jint widthHint, jint heightHint) {
    if (!fileExists(env, mdfDataPath)) return NULL;
    return plainPage(env, widthHint, heightHint);
}

/* The page in 8 x 8 tiles, row by row, as ImageRenderOperation wraps it. */
JNIEXPORT jobjectArray JNICALL Java_fi_selbenix_maggio_reader_rendering_MDFPageRenderer_renderTiledPage(JNIEnv *env, jclass type,
        jstring mdfDataPath, jstring bitmapStorePath, jstring textBitmapStorePath, jstring imageBitmapStorePath,
        jint widthHint, jint heightHint) {
    if (!fileExists(env, mdfDataPath)) return NULL;
    jobjectArray tiles = (*env)->NewObjectArray(env, 64, (*env)->FindClass(env, "android/graphics/Bitmap"), NULL);
    for (int i = 0; i < 64; i++) {
        jobject tile = plainPage(env, widthHint / 8, heightHint / 8);
        if (tile == NULL) return NULL;
        (*env)->SetObjectArrayElement(env, tiles, i, tile);
        (*env)->DeleteLocalRef(env, tile);
    }
    return tiles;
}

/* The common bitmap and palette managers hold nothing here. */
JNIEXPORT void JNICALL Java_fi_selbenix_maggio_reader_rendering_IssueRenderingLifecycle_createCommonPaletteManager(JNIEnv *env, jclass type, jstring identifier) {}
JNIEXPORT void JNICALL Java_fi_selbenix_maggio_reader_rendering_IssueRenderingLifecycle_invalidateCommonPaletteManager(JNIEnv *env, jclass type, jstring identifier) {}
JNIEXPORT void JNICALL Java_fi_selbenix_maggio_reader_rendering_IssueRenderingLifecycle_loadCommonBitmapManager(JNIEnv *env, jclass type, jstring identifier) {}
JNIEXPORT void JNICALL Java_fi_selbenix_maggio_reader_rendering_IssueRenderingLifecycle_invalidateCommonBitmapManager(JNIEnv *env, jclass type, jstring identifier) {}

/* Books */

typedef struct {
    jstring title;
    int paragraphCount;
    int *paragraphLengths;
} Chapter;

typedef struct {
    int chapter, paragraph, character;
} Position;

typedef struct {
    jstring title;
    int chapterCount;
    Chapter *chapters;
    long characterCount;
    int pageCount;
    Position *pageStarts;
} Book;

static jobject callObject(JNIEnv *env, jobject object, const char *name, const char *signature, ...) {
    va_list arguments;
    va_start(arguments, signature);
    jobject result = (*env)->CallObjectMethodV(env, object,
            (*env)->GetMethodID(env, (*env)->GetObjectClass(env, object), name, signature), arguments);
    va_end(arguments);
    return result;
}

static jint jsonLength(JNIEnv *env, jobject array) {
    return (*env)->CallIntMethod(env, array, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, array), "length", "()I"));
}

static void disposeBook(JNIEnv *env, Book *book) {
    for (int c = 0; c < book->chapterCount; c++) {
        if (book->chapters[c].title != NULL) (*env)->DeleteGlobalRef(env, book->chapters[c].title);
        free(book->chapters[c].paragraphLengths);
    }
    if (book->title != NULL) (*env)->DeleteGlobalRef(env, book->title);
    free(book->chapters);
    free(book->pageStarts);
    free(book);
}

JNIEXPORT jlong JNICALL Java_fi_selbenix_books_ReadingContext_initializeNativeBookReadingContext(JNIEnv *env, jclass type,
        jobject assetProvider, jbyteArray jsonByteArray, jbyteArray candidateBoundariesByteArray, jbyteArray colorTableByteArray,
        jfloat displayDpiScale) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jstring text = (*env)->NewObject(env, stringClass, (*env)->GetMethodID(env, stringClass, "<init>", "([BLjava/lang/String;)V"),
            jsonByteArray, (*env)->NewStringUTF(env, "UTF-8"));
    jclass jsonClass = (*env)->FindClass(env, "org/json/JSONObject");
    jobject json = (*env)->NewObject(env, jsonClass, (*env)->GetMethodID(env, jsonClass, "<init>", "(Ljava/lang/String;)V"), text);
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 0;
    }
    const char *getString = "(Ljava/lang/String;)Ljava/lang/String;";
    const char *getArray = "(Ljava/lang/String;)Lorg/json/JSONArray;";
    Book *book = calloc(1, sizeof(Book));
    jobject title = callObject(env, json, "getString", getString, (*env)->NewStringUTF(env, "title"));
    if ((*env)->ExceptionCheck(env)) goto failed;
    book->title = (*env)->NewGlobalRef(env, title);
    jobject chapters = callObject(env, json, "getJSONArray", getArray, (*env)->NewStringUTF(env, "chapters"));
    if ((*env)->ExceptionCheck(env)) goto failed;
    book->chapterCount = jsonLength(env, chapters);
    book->chapters = calloc(book->chapterCount, sizeof(Chapter));
    for (int c = 0; c < book->chapterCount; c++) {
        Chapter *chapter = &book->chapters[c];
        jobject chapterJson = callObject(env, chapters, "getJSONObject", "(I)Lorg/json/JSONObject;", c);
        if ((*env)->ExceptionCheck(env)) goto failed;
        jobject chapterTitle = callObject(env, chapterJson, "getString", getString, (*env)->NewStringUTF(env, "title"));
        if ((*env)->ExceptionCheck(env)) goto failed;
        chapter->title = (*env)->NewGlobalRef(env, chapterTitle);
        jobject paragraphs = callObject(env, chapterJson, "getJSONArray", getArray, (*env)->NewStringUTF(env, "paragraphs"));
        if ((*env)->ExceptionCheck(env)) goto failed;
        chapter->paragraphLengths = calloc(jsonLength(env, paragraphs), sizeof(int));
        for (chapter->paragraphCount = 0; chapter->paragraphCount < jsonLength(env, paragraphs); chapter->paragraphCount++) {
            jstring paragraph = callObject(env, paragraphs, "getString", "(I)Ljava/lang/String;", chapter->paragraphCount);
            if ((*env)->ExceptionCheck(env)) goto failed;
            chapter->paragraphLengths[chapter->paragraphCount] = (*env)->GetStringLength(env, paragraph);
            book->characterCount += chapter->paragraphLengths[chapter->paragraphCount];
            (*env)->DeleteLocalRef(env, paragraph);
        }
        (*env)->DeleteLocalRef(env, chapterJson);
        (*env)->DeleteLocalRef(env, chapterTitle);
        (*env)->DeleteLocalRef(env, paragraphs);
    }
    return (jlong) (intptr_t) book;

failed:
    (*env)->ExceptionClear(env);
    disposeBook(env, book);
    return 0;
}

JNIEXPORT void JNICALL Java_fi_selbenix_books_ReadingContext_disposeBook(JNIEnv *env, jclass type, jlong context) {
    disposeBook(env, (Book *) (intptr_t) context);
}

JNIEXPORT jobject JNICALL Java_fi_selbenix_books_ReadingContext_getBookInfo(JNIEnv *env, jclass type, jlong context) {
    Book *book = (Book *) (intptr_t) context;
    jclass infoClass = (*env)->FindClass(env, "fi/selbenix/books/BookInfo");
    return (*env)->NewObject(env, infoClass, (*env)->GetMethodID(env, infoClass, "<init>", "(Ljava/lang/String;)V"), book->title);
}

/* One entry per chapter, pointing at its start, in the form TocParser reads. */
JNIEXPORT jstring JNICALL Java_fi_selbenix_books_ReadingContext_getTocEntriesJson(JNIEnv *env, jclass type, jlong context) {
    Book *book = (Book *) (intptr_t) context;
    jclass arrayClass = (*env)->FindClass(env, "org/json/JSONArray");
    jclass objectClass = (*env)->FindClass(env, "org/json/JSONObject");
    jmethodID newArray = (*env)->GetMethodID(env, arrayClass, "<init>", "()V");
    jmethodID newObject = (*env)->GetMethodID(env, objectClass, "<init>", "()V");
    jmethodID add = (*env)->GetMethodID(env, arrayClass, "put", "(Ljava/lang/Object;)Lorg/json/JSONArray;");
    jmethodID putObject = (*env)->GetMethodID(env, objectClass, "put", "(Ljava/lang/String;Ljava/lang/Object;)Lorg/json/JSONObject;");
    jmethodID putInt = (*env)->GetMethodID(env, objectClass, "put", "(Ljava/lang/String;I)Lorg/json/JSONObject;");
    jobject entries = (*env)->NewObject(env, arrayClass, newArray);
    for (int c = 0; c < book->chapterCount; c++) {
        jobject target = (*env)->NewObject(env, objectClass, newObject);
        (*env)->CallObjectMethod(env, target, putInt, (*env)->NewStringUTF(env, "chapterIndex"), c);
        (*env)->CallObjectMethod(env, target, putInt, (*env)->NewStringUTF(env, "paragraphIndex"), 0);
        (*env)->CallObjectMethod(env, target, putInt, (*env)->NewStringUTF(env, "spanIndex"), 0);
        (*env)->CallObjectMethod(env, target, putInt, (*env)->NewStringUTF(env, "characterIndex"), 0);
        char identifier[32];
        snprintf(identifier, sizeof identifier, "chapter-%d", c);
        jobject entry = (*env)->NewObject(env, objectClass, newObject);
        (*env)->CallObjectMethod(env, entry, putObject, (*env)->NewStringUTF(env, "name"), book->chapters[c].title);
        (*env)->CallObjectMethod(env, entry, putObject, (*env)->NewStringUTF(env, "target"), target);
        (*env)->CallObjectMethod(env, entry, putObject, (*env)->NewStringUTF(env, "targetIdentifier"), (*env)->NewStringUTF(env, identifier));
        (*env)->CallObjectMethod(env, entries, add, entry);
        (*env)->DeleteLocalRef(env, target);
        (*env)->DeleteLocalRef(env, entry);
    }
    return callObject(env, entries, "toString", "()Ljava/lang/String;");
}

JNIEXPORT jint JNICALL Java_fi_selbenix_books_ReadingContext_layoutPages(JNIEnv *env, jclass type, jlong context,
        jint pageWidth, jint pageHeight, jdouble fontScaleFactor, jfloat displayDpiScale) {
    Book *book = (Book *) (intptr_t) context;
    double em = 50.0 * fontScaleFactor * displayDpiScale;
    int charactersPerLine = (int) (pageWidth / (em / 2));
    int linesPerPage = (int) (pageHeight / (em * 1.5));
    if (charactersPerLine < 1) charactersPerLine = 1;
    if (linesPerPage < 1) linesPerPage = 1;
    free(book->pageStarts);
    book->pageStarts = NULL;
    book->pageCount = 0;
    int capacity = 0;
    for (int c = 0; c < book->chapterCount; c++) {
        int line = linesPerPage;
        for (int p = 0; p < book->chapters[c].paragraphCount; p++) {
            int length = book->chapters[c].paragraphLengths[p];
            for (int character = 0; character == 0 || character < length; character += charactersPerLine, line++) {
                if (line < linesPerPage) continue;
                if (book->pageCount == capacity) {
                    capacity = capacity * 2 + 16;
                    book->pageStarts = realloc(book->pageStarts, capacity * sizeof(Position));
                }
                book->pageStarts[book->pageCount++] = (Position) {c, p, character};
                line = 0;
            }
        }
    }
    return book->pageCount;
}

JNIEXPORT jboolean JNICALL Java_fi_selbenix_books_ReadingContext_renderPageIntoBitmap(JNIEnv *env, jclass type, jlong context,
        jobject bitmap, jint pageNumber, jint canvasWidthPx, jint canvasHeightPx, jlong foregroundColor, jlong backgroundColor) {
    Book *book = (Book *) (intptr_t) context;
    if (pageNumber < 0 || pageNumber >= book->pageCount) return JNI_FALSE;
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, (*env)->GetObjectClass(env, bitmap), "eraseColor", "(I)V"), (jint) backgroundColor);
    return JNI_TRUE;
}

static long positionIndex(Book *book, Position position) {
    long index = 0;
    for (int c = 0; c < book->chapterCount && c <= position.chapter; c++) {
        for (int p = 0; p < book->chapters[c].paragraphCount && (c < position.chapter || p < position.paragraph); p++) {
            index += book->chapters[c].paragraphLengths[p];
        }
    }
    return index + (position.character > 0 ? position.character : 0);
}

static jobject positionMarker(JNIEnv *env, Book *book, Position position) {
    jclass markerClass = (*env)->FindClass(env, "fi/selbenix/books/PositionMarker");
    double progress = book->characterCount > 0 ? (double) positionIndex(book, position) / book->characterCount : 0.0;
    return (*env)->NewObject(env, markerClass, (*env)->GetMethodID(env, markerClass, "<init>", "(JJJJD)V"),
            (jlong) position.chapter, (jlong) position.paragraph, (jlong) 0, (jlong) position.character, progress);
}

JNIEXPORT jobjectArray JNICALL Java_fi_selbenix_books_ReadingContext_getPositionMarkersForStartOfAllPages(JNIEnv *env, jclass type, jlong context) {
    Book *book = (Book *) (intptr_t) context;
    jobjectArray markers = (*env)->NewObjectArray(env, book->pageCount, (*env)->FindClass(env, "fi/selbenix/books/PositionMarker"), NULL);
    for (int i = 0; i < book->pageCount; i++) {
        jobject marker = positionMarker(env, book, book->pageStarts[i]);
        (*env)->SetObjectArrayElement(env, markers, i, marker);
        (*env)->DeleteLocalRef(env, marker);
    }
    return markers;
}

JNIEXPORT jobject JNICALL Java_fi_selbenix_books_ReadingContext_getPositionMarkerForPositionIndex(JNIEnv *env, jclass type, jlong context, jint index) {
    Book *book = (Book *) (intptr_t) context;
    if (index < 0) return NULL;
    for (int c = 0; c < book->chapterCount; c++) {
        for (int p = 0; p < book->chapters[c].paragraphCount; p++) {
            if (index < book->chapters[c].paragraphLengths[p]) return positionMarker(env, book, (Position) {c, p, index});
            index -= book->chapters[c].paragraphLengths[p];
        }
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_fi_selbenix_books_ReadingContext_getPositionIndexForPositionMarker(JNIEnv *env, jclass type, jlong context, jobject marker) {
    jclass markerClass = (*env)->GetObjectClass(env, marker);
    Position position = {
        (int) (*env)->CallLongMethod(env, marker, (*env)->GetMethodID(env, markerClass, "getChapterIndex", "()J")),
        (int) (*env)->CallLongMethod(env, marker, (*env)->GetMethodID(env, markerClass, "getParagraphIndex", "()J")),
        (int) (*env)->CallLongMethod(env, marker, (*env)->GetMethodID(env, markerClass, "getCharacterIndex", "()J")),
    };
    return (jint) positionIndex((Book *) (intptr_t) context, position);
}

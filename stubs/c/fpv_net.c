/*
 * Stand-in for the camera's native library fpv_net, which FpvJni loads. The camera is a device,
 * so this is a plain stand-in: it draws no video and speaks no network protocol.
 *
 * It answers only at an address of this machine (where the app's discovery found the stand-in camera).
 * It keeps the camera's settings and reports them through FpvJni.callBackReportStatus after each
 * change, and each second while it records or upgrades. Its SD card is the folder that the Java
 * system property fpv_net.sdcard names: photos (.jpg) and recordings (.mp4) are written there,
 * their thumbnails in its thumbnail/ folder, and firmware.bin there is what an upgrade installs.
 * Listings, thumbnails and downloads run on the library's own thread and end with FpvJni's static
 * callbacks: one name a call and "ZZZEND" last; progress 100 when a file is copied, 200 when it
 * can't be, 300 when there is no such file.
 */
#include <jni.h>
#include "com_zenronex_demoforceewauav_FpvJni.h"

#include <dirent.h>
#include <errno.h>
#include <netdb.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>
#include <sys/socket.h>
#include <sys/stat.h>
#include <sys/statvfs.h>
#include <time.h>
#include <unistd.h>

#define FN(name) Java_com_zenronex_demoforceewauav_FpvJni_FpvJni_1##name

/* The settings in the order callBackReportStatus takes them. */
enum { ISO, SHUTTER, CONTRAST, SHARPNESS, SATURATION, BRIGHTNESS, ANTI_FLICKER, BW, WB_STYLE,
	PHOTO_STYLE, ZOOM, VIDEO_RES, WIFI_VIDEO_RES, BURST, AEB, PHOTO_CAP_MODE, PHOTO_RES, SETTINGS };
static const int lowest[SETTINGS] =   { 0,  0,   0,   0,   0, -255, 0, 0, 0, 1, 1, 1, 1, 3, 3, 1, 1 };
static const int highest[SETTINGS] =  { 11, 13, 255, 255, 255, 255, 1, 1, 7, 4, 4, 6, 2, 7, 5, 3, 3 };
static const int factory[SETTINGS] =  { 0,  10, 128, 128, 128, 0,   0, 0, 0, 1, 1, 1, 1, 3, 3, 1, 1 };
enum { MODE_SINGLE = 1, MODE_BURST = 2, MODE_AEB = 3 };
enum { UPGRADE_NOT_READY, UPGRADE_READY, UPGRADE_RUNNING, UPGRADE_SUCCESS, UPGRADE_FAIL };
enum { DONE = 100, FAILED = 200, NOT_FOUND = 300 };
enum { JOB_REPORT, JOB_IMAGES, JOB_VIDEOS, JOB_THUMBNAIL, JOB_DOWNLOAD };
#define TICK_NS 200000000L

struct job {
	int kind;
	char name[256];
	char path[4096];
	struct job *next;
};

static JavaVM *jvm;
static jclass fpvJniClass;
static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_cond_t wake = PTHREAD_COND_INITIALIZER;
static pthread_once_t workerStarted = PTHREAD_ONCE_INIT;
static struct job *head, *tail;

static int settings[SETTINGS];
static int ldc;
static int connected, mediaReady;
static int recordingSecond = -1;
static struct timespec recordingStart, nextTick;
static char recordingName[64];
static int upgradeStatus = UPGRADE_NOT_READY, upgradeProgress;
static char sdcard[4096];

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	jvm = vm;
	memcpy(settings, factory, sizeof settings);
	return JNI_VERSION_1_6;
}

/* ---- the library's thread ---- */

static void *worker(void *unused);

static void startWorker(void)
{
	pthread_t thread;
	pthread_create(&thread, NULL, worker, NULL);
	pthread_detach(thread);
}

/* Callers hold the lock. */
static void queue(int kind, const char *name, const char *path)
{
	struct job *job = calloc(1, sizeof *job);
	job->kind = kind;
	snprintf(job->name, sizeof job->name, "%s", name ? name : "");
	snprintf(job->path, sizeof job->path, "%s", path ? path : "");
	if (tail) {
		tail->next = job;
	} else {
		head = job;
	}
	tail = job;
	pthread_cond_signal(&wake);
}

/* Every entry takes FpvJni's class from the calling Java thread: the library's own thread can't
 * find it by name, as the app's classes may come from a class loader of their own. */
static void enter(JNIEnv *env, jobject thiz)
{
	pthread_once(&workerStarted, startWorker);
	pthread_mutex_lock(&lock);
	if (!fpvJniClass) {
		fpvJniClass = (*env)->NewGlobalRef(env, (*env)->GetObjectClass(env, thiz));
	}
}

static void leave(void)
{
	pthread_mutex_unlock(&lock);
}

static void callBack(JNIEnv *env, const char *method, const char *name, int process, int speed)
{
	jstring text = (*env)->NewStringUTF(env, name);
	if (process < 0) {
		jmethodID id = (*env)->GetStaticMethodID(env, fpvJniClass, method, "(Ljava/lang/String;)V");
		(*env)->CallStaticVoidMethod(env, fpvJniClass, id, text);
	} else {
		jmethodID id = (*env)->GetStaticMethodID(env, fpvJniClass, method, "(Ljava/lang/String;II)V");
		(*env)->CallStaticVoidMethod(env, fpvJniClass, id, text, process, speed);
	}
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
	(*env)->DeleteLocalRef(env, text);
}

static long long freeBytes(void)
{
	struct statvfs fs;
	if (!sdcard[0] || statvfs(sdcard, &fs) != 0) {
		return 0;
	}
	return (long long) fs.f_bavail * fs.f_frsize;
}

static void report(JNIEnv *env)
{
	int s[SETTINGS], recording, status, progress, lens;
	long long space = freeBytes();
	pthread_mutex_lock(&lock);
	memcpy(s, settings, sizeof s);
	recording = recordingSecond;
	status = upgradeStatus;
	progress = upgradeProgress;
	lens = ldc;
	if (status == UPGRADE_SUCCESS || status == UPGRADE_FAIL) {
		upgradeStatus = UPGRADE_NOT_READY; /* the result is told once */
		upgradeProgress = 0;
	}
	pthread_mutex_unlock(&lock);
	jmethodID id = (*env)->GetStaticMethodID(env, fpvJniClass, "callBackReportStatus", "(IIIIIIIIIIIIIIIIIJIIII)V");
	(*env)->CallStaticVoidMethod(env, fpvJniClass, id, s[ISO], s[SHUTTER], s[CONTRAST], s[SHARPNESS],
			s[SATURATION], s[BRIGHTNESS], s[ANTI_FLICKER], s[BW], s[WB_STYLE], s[PHOTO_STYLE], s[ZOOM],
			s[VIDEO_RES], s[WIFI_VIDEO_RES], s[BURST], s[AEB], s[PHOTO_CAP_MODE], s[PHOTO_RES],
			(jlong) space, recording, status, progress, lens);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionDescribe(env);
		(*env)->ExceptionClear(env);
	}
}

static int endsWith(const char *name, const char *suffix)
{
	size_t n = strlen(name), m = strlen(suffix);
	return n > m && strcasecmp(name + n - m, suffix) == 0;
}

static int byName(const void *a, const void *b)
{
	return strcmp(*(char *const *) a, *(char *const *) b);
}

static void list(JNIEnv *env, const char *suffix, const char *method)
{
	char *names[4096];
	int count = 0;
	DIR *dir = sdcard[0] ? opendir(sdcard) : NULL;
	struct dirent *entry;
	while (dir && count < 4096 && (entry = readdir(dir)) != NULL) {
		if (endsWith(entry->d_name, suffix)) {
			names[count++] = strdup(entry->d_name);
		}
	}
	if (dir) {
		closedir(dir);
	}
	qsort(names, count, sizeof names[0], byName);
	for (int i = 0; i < count; i++) {
		callBack(env, method, names[i], -1, 0);
		free(names[i]);
	}
	callBack(env, method, "ZZZEND", -1, 0);
}

/* Copies a file of the card; returns the progress code and sets the speed in KB/s. */
static int copy(const char *from, const char *to, int *speed)
{
	struct timespec start, end;
	char buffer[65536];
	size_t n, total = 0;
	int code = DONE;
	FILE *in = fopen(from, "rb"), *out;
	*speed = 0;
	if (!in) {
		return NOT_FOUND;
	}
	out = fopen(to, "wb");
	if (!out) {
		fclose(in);
		return FAILED;
	}
	clock_gettime(CLOCK_MONOTONIC, &start);
	while ((n = fread(buffer, 1, sizeof buffer, in)) > 0) {
		if (fwrite(buffer, 1, n, out) != n) {
			code = FAILED;
			break;
		}
		total += n;
	}
	if (ferror(in) || fclose(out) != 0) {
		code = FAILED;
	}
	fclose(in);
	clock_gettime(CLOCK_MONOTONIC, &end);
	long ms = (end.tv_sec - start.tv_sec) * 1000 + (end.tv_nsec - start.tv_nsec) / 1000000;
	*speed = (int) (total / (ms > 0 ? ms : 1)); /* bytes per ms: about KB/s */
	return code;
}

/* A name of the card: one file of its folder, never a path. */
static int cardPath(char *out, size_t size, const char *folder, const char *name, const char *suffix)
{
	if (!sdcard[0] || !name[0] || strchr(name, '/') || strcmp(name, ".") == 0 || strcmp(name, "..") == 0) {
		return 0;
	}
	int n = snprintf(out, size, "%s%s/%.*s%s", sdcard, folder, (int) (strlen(name) - (suffix ? 4 : 0)), name,
			suffix ? suffix : "");
	return n > 0 && (size_t) n < size;
}

static void fetch(JNIEnv *env, const struct job *job)
{
	char from[4096];
	int speed = 0, code = NOT_FOUND;
	struct stat st;
	if (job->kind == JOB_THUMBNAIL) {
		if (cardPath(from, sizeof from, "", job->name, NULL) && stat(from, &st) == 0
				&& cardPath(from, sizeof from, "/thumbnail", job->name, ".jpg")) {
			code = copy(from, job->path, &speed);
		}
		callBack(env, "callBackTDProcess", job->name, code, speed);
	} else {
		if (cardPath(from, sizeof from, "", job->name, NULL)) {
			code = copy(from, job->path, &speed);
		}
		callBack(env, "callBackMDProcess", job->name, code, speed);
	}
}

static int ticking(void)
{
	return recordingSecond >= 0 || upgradeStatus == UPGRADE_READY || upgradeStatus == UPGRADE_RUNNING;
}

static int passed(const struct timespec *now, const struct timespec *when)
{
	return now->tv_sec > when->tv_sec || (now->tv_sec == when->tv_sec && now->tv_nsec >= when->tv_nsec);
}

static void later(struct timespec *t, long ns)
{
	t->tv_nsec += ns;
	while (t->tv_nsec >= 1000000000L) {
		t->tv_nsec -= 1000000000L;
		t->tv_sec++;
	}
}

static void installFirmware(void);

/* Callers hold the lock. */
static void tick(const struct timespec *now)
{
	if (recordingSecond >= 0) {
		int second = (int) (now->tv_sec - recordingStart.tv_sec - (now->tv_nsec < recordingStart.tv_nsec));
		if (second != recordingSecond) {
			recordingSecond = second;
			queue(JOB_REPORT, NULL, NULL);
		}
	}
	if (upgradeStatus == UPGRADE_READY || upgradeStatus == UPGRADE_RUNNING) {
		upgradeStatus = UPGRADE_RUNNING;
		upgradeProgress += 20;
		if (upgradeProgress >= 100) {
			installFirmware();
		}
		queue(JOB_REPORT, NULL, NULL);
	}
}

static void *worker(void *unused)
{
	JNIEnv *env;
	(*jvm)->AttachCurrentThreadAsDaemon(jvm, (void **) &env, NULL);
	pthread_mutex_lock(&lock);
	for (;;) {
		struct timespec now;
		clock_gettime(CLOCK_REALTIME, &now);
		if (ticking() && passed(&now, &nextTick)) {
			tick(&now);
			nextTick = now;
			later(&nextTick, TICK_NS);
		}
		if (head) {
			struct job *job = head;
			head = job->next;
			if (!head) {
				tail = NULL;
			}
			pthread_mutex_unlock(&lock);
			if (job->kind == JOB_REPORT) {
				report(env);
			} else if (job->kind == JOB_IMAGES) {
				list(env, ".jpg", "callBackGetImageFile");
			} else if (job->kind == JOB_VIDEOS) {
				list(env, ".mp4", "callBackGetVideoFile");
			} else {
				fetch(env, job);
			}
			free(job);
			pthread_mutex_lock(&lock);
		} else if (ticking()) {
			pthread_cond_timedwait(&wake, &lock, &nextTick);
		} else {
			pthread_cond_wait(&wake, &lock);
		}
	}
	return NULL;
}

/* ---- the camera ---- */

/* Whether the address is one of this machine's: only there can a socket be bound to it. */
static int onThisMachine(JNIEnv *env, jstring address)
{
	struct addrinfo hints, *found, *p;
	int yes = 0;
	if (!address) {
		return 0;
	}
	const char *host = (*env)->GetStringUTFChars(env, address, NULL);
	memset(&hints, 0, sizeof hints);
	hints.ai_socktype = SOCK_DGRAM;
	if (getaddrinfo(host, NULL, &hints, &found) == 0) {
		for (p = found; p && !yes; p = p->ai_next) {
			int s = socket(p->ai_family, SOCK_DGRAM, 0);
			if (s >= 0) {
				yes = bind(s, p->ai_addr, p->ai_addrlen) == 0;
				close(s);
			}
		}
		freeaddrinfo(found);
	}
	(*env)->ReleaseStringUTFChars(env, address, host);
	return yes;
}

/* The card is the folder the system property fpv_net.sdcard names; none when it is not set. */
static void insertCard(JNIEnv *env)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	jstring key = (*env)->NewStringUTF(env, "fpv_net.sdcard");
	jstring folder = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
	sdcard[0] = 0;
	if (folder) {
		const char *path = (*env)->GetStringUTFChars(env, folder, NULL);
		char thumbnails[4200];
		snprintf(sdcard, sizeof sdcard, "%s", path);
		(*env)->ReleaseStringUTFChars(env, folder, path);
		snprintf(thumbnails, sizeof thumbnails, "%s/thumbnail", sdcard);
		mkdir(sdcard, 0755);
		mkdir(thumbnails, 0755);
	}
}

/* A uniform grey baseline JPEG of w x h (multiples of 8): every 8x8 block holds only its DC
 * value; the Huffman tables hold the one DC category used, "no change" and end-of-block. */
static int writeJpeg(const char *path, int w, int h, int grey)
{
	int dc = 8 * (grey - 128), category = 0, magnitude = dc < 0 ? -dc : dc;
	while (magnitude >> category) {
		category++;
	}
	FILE *f = fopen(path, "wb");
	if (!f) {
		return -1;
	}
	unsigned char head[] = { 0xFF, 0xD8, 0xFF, 0xDB, 0x00, 0x43, 0x00 };
	fwrite(head, 1, sizeof head, f);
	for (int i = 0; i < 64; i++) {
		fputc(1, f);
	}
	unsigned char frame[] = { 0xFF, 0xC0, 0x00, 0x0B, 0x08, h >> 8, h & 0xFF, w >> 8, w & 0xFF, 0x01, 0x01, 0x11, 0x00 };
	fwrite(frame, 1, sizeof frame, f);
	/* DC table: the category of the first block is code 0, "no change" code 10 */
	unsigned char dcTable[] = { 0xFF, 0xC4, 0x00, 0x15, 0x00, 1, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, category, 0 };
	if (category == 0) {
		dcTable[3] = 0x14;
		dcTable[6] = 0;
	}
	fwrite(dcTable, 1, category == 0 ? sizeof dcTable - 1 : sizeof dcTable, f);
	unsigned char acTable[] = { 0xFF, 0xC4, 0x00, 0x14, 0x10, 1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x00 };
	fwrite(acTable, 1, sizeof acTable, f);
	unsigned char scan[] = { 0xFF, 0xDA, 0x00, 0x08, 0x01, 0x01, 0x00, 0x00, 0x3F, 0x00 };
	fwrite(scan, 1, sizeof scan, f);
	unsigned int bits = 0;
	int count = 0;
	for (int block = 0; block < (w / 8) * (h / 8); block++) {
		unsigned int code;
		int length;
		if (block == 0 || category == 0) { /* "0", the value's bits, end-of-block "0" */
			unsigned int value = dc < 0 ? (unsigned int) (dc - 1) & ((1u << category) - 1) : (unsigned int) dc;
			code = value << 1;
			length = category + 2;
		} else { /* "10" (no change), end-of-block "0" */
			code = 4;
			length = 3;
		}
		bits = (bits << length) | code;
		count += length;
		while (count >= 8) {
			unsigned char byte = (bits >> (count - 8)) & 0xFF;
			fputc(byte, f);
			if (byte == 0xFF) {
				fputc(0, f);
			}
			count -= 8;
		}
	}
	if (count > 0) { /* pad with ones */
		unsigned char byte = ((bits << (8 - count)) | ((1u << (8 - count)) - 1)) & 0xFF;
		fputc(byte, f);
		if (byte == 0xFF) {
			fputc(0, f);
		}
	}
	fputc(0xFF, f);
	fputc(0xD9, f);
	return fclose(f) == 0 ? 0 : -1;
}

/* The next free name PREFIX_nnnn on the card. Callers hold the lock. */
static void nextName(char *out, size_t size, const char *prefix, const char *suffix)
{
	char path[4200];
	struct stat st;
	for (int n = 1; n < 100000; n++) {
		snprintf(out, size, "%s_%04d", prefix, n);
		snprintf(path, sizeof path, "%s/%s%s", sdcard, out, suffix);
		if (stat(path, &st) != 0) {
			return;
		}
	}
}

/* A photo and its thumbnail; the grey follows the brightness. Callers hold the lock. */
static int takePhoto(void)
{
	char name[64], path[4200];
	int grey = 128 + settings[BRIGHTNESS] / 2;
	nextName(name, sizeof name, "IMG", ".jpg");
	snprintf(path, sizeof path, "%s/%s.jpg", sdcard, name);
	if (writeJpeg(path, 64, 48, grey) != 0) {
		return -1;
	}
	snprintf(path, sizeof path, "%s/thumbnail/%s.jpg", sdcard, name);
	return writeJpeg(path, 16, 16, grey);
}

/* Callers hold the lock. */
static void installFirmware(void)
{
	char path[4200];
	snprintf(path, sizeof path, "%s/firmware.bin", sdcard);
	upgradeProgress = 100;
	upgradeStatus = unlink(path) == 0 ? UPGRADE_SUCCESS : UPGRADE_FAIL;
}

static jint set(JNIEnv *env, jobject thiz, int which, jint value)
{
	int result = -1;
	enter(env, thiz);
	if (connected && value >= lowest[which] && value <= highest[which]) {
		settings[which] = value;
		queue(JOB_REPORT, NULL, NULL);
		result = 0;
	}
	leave();
	return result;
}

#define SETTER(name, which) \
	JNIEXPORT jint JNICALL FN(NC_1##name)(JNIEnv *env, jobject thiz, jint value) \
	{ \
		return set(env, thiz, which, value); \
	}

SETTER(SetIso, ISO)
SETTER(SetShutter, SHUTTER)
SETTER(SetContrast, CONTRAST)
SETTER(SetSharpness, SHARPNESS)
SETTER(SetSaturation, SATURATION)
SETTER(SetBrightness, BRIGHTNESS)
SETTER(SetAntiFlickerMode, ANTI_FLICKER)
SETTER(SetBWMode, BW)
SETTER(SetWbStyle, WB_STYLE)
SETTER(SetPhotoStyle, PHOTO_STYLE)
SETTER(SetZoom, ZOOM)
SETTER(SetVideoRes, VIDEO_RES)
SETTER(SetWifiVideoRes, WIFI_VIDEO_RES)
SETTER(SetBurstCount, BURST)
SETTER(SetAEBCount, AEB)
SETTER(SetPhotoCapMode, PHOTO_CAP_MODE)
SETTER(SetPhotoRes, PHOTO_RES)

JNIEXPORT jint JNICALL FN(Init)(JNIEnv *env, jobject thiz, jstring client_ip, jstring server_ip)
{
	int here = onThisMachine(env, client_ip);
	enter(env, thiz);
	connected = here;
	insertCard(env);
	leave();
	return here ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(DeInit)(JNIEnv *env, jobject thiz)
{
	enter(env, thiz);
	connected = 0;
	leave();
	return 0;
}

/* Unused by the app: the camera has no plain white-balance, resolution-mode or metering
 * setting of its own; they are taken and change nothing. */
JNIEXPORT jint JNICALL FN(NC_1SetWb)(JNIEnv *env, jobject thiz, jint wb)
{
	return connected ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(NC_1SetPhotoResMode)(JNIEnv *env, jobject thiz, jint mode)
{
	return connected ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(NC_1SetAEM)(JNIEnv *env, jobject thiz, jint mode)
{
	return connected ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(NC_1CapturePhoto)(JNIEnv *env, jobject thiz)
{
	int result = -1;
	enter(env, thiz);
	if (connected && sdcard[0]) {
		int shots = settings[PHOTO_CAP_MODE] == MODE_BURST ? settings[BURST]
				: settings[PHOTO_CAP_MODE] == MODE_AEB ? settings[AEB] : 1;
		result = 0;
		for (int i = 0; i < shots && result == 0; i++) {
			result = takePhoto();
		}
		queue(JOB_REPORT, NULL, NULL);
	}
	leave();
	return result;
}

/* Starts a recording, or ends the one running and writes it with its thumbnail. */
JNIEXPORT jint JNICALL FN(NC_1RecordVideo)(JNIEnv *env, jobject thiz)
{
	int result = -1;
	char path[4200];
	enter(env, thiz);
	if (connected && sdcard[0]) {
		result = 0;
		if (recordingSecond < 0) {
			nextName(recordingName, sizeof recordingName, "VID", ".mp4");
			clock_gettime(CLOCK_REALTIME, &recordingStart);
			nextTick = recordingStart;
			later(&nextTick, TICK_NS);
			recordingSecond = 0;
		} else {
			snprintf(path, sizeof path, "%s/%s.mp4", sdcard, recordingName);
			FILE *f = fopen(path, "wb");
			if (f) {
				fprintf(f, "fpv_net stand-in recording, %d s\n", recordingSecond);
			}
			result = f && fclose(f) == 0 ? 0 : -1;
			snprintf(path, sizeof path, "%s/thumbnail/%s.jpg", sdcard, recordingName);
			if (result == 0) {
				result = writeJpeg(path, 16, 16, 64);
			}
			recordingSecond = -1;
		}
		queue(JOB_REPORT, NULL, NULL);
	}
	leave();
	return result;
}

JNIEXPORT jint JNICALL FN(NC_1SetDevFactroy)(JNIEnv *env, jobject thiz)
{
	int result = -1;
	enter(env, thiz);
	if (connected) {
		memcpy(settings, factory, sizeof settings);
		ldc = 0;
		queue(JOB_REPORT, NULL, NULL);
		result = 0;
	}
	leave();
	return result;
}

JNIEXPORT jint JNICALL FN(NC_1ResetParam)(JNIEnv *env, jobject thiz)
{
	return FN(NC_1SetDevFactroy)(env, thiz);
}

JNIEXPORT jint JNICALL FN(NC_1SetLDCMode)(JNIEnv *env, jobject thiz, jint mode)
{
	int result = -1;
	enter(env, thiz);
	if (connected && (mode == 0 || mode == 1)) {
		ldc = mode;
		queue(JOB_REPORT, NULL, NULL);
		result = 0;
	}
	leave();
	return result;
}

/* Installs firmware.bin from the card over a second, reporting its progress; fails without one. */
JNIEXPORT jint JNICALL FN(NC_1FirmwareUpgrade)(JNIEnv *env, jobject thiz)
{
	int result = -1;
	char path[4200];
	struct stat st;
	enter(env, thiz);
	if (connected && upgradeStatus != UPGRADE_READY && upgradeStatus != UPGRADE_RUNNING) {
		snprintf(path, sizeof path, "%s/firmware.bin", sdcard);
		upgradeProgress = 0;
		if (sdcard[0] && stat(path, &st) == 0) {
			upgradeStatus = UPGRADE_READY;
			clock_gettime(CLOCK_REALTIME, &nextTick);
			later(&nextTick, TICK_NS);
		} else {
			upgradeStatus = UPGRADE_FAIL;
		}
		queue(JOB_REPORT, NULL, NULL);
		result = 0;
	}
	leave();
	return result;
}

JNIEXPORT jboolean JNICALL FN(NC_1IsConnected)(JNIEnv *env, jobject thiz)
{
	return connected ? JNI_TRUE : JNI_FALSE;
}

/* ---- media ---- */

JNIEXPORT jint JNICALL FN(MD_1Init)(JNIEnv *env, jobject thiz, jstring serverAddress)
{
	int here = onThisMachine(env, serverAddress);
	enter(env, thiz);
	mediaReady = here;
	insertCard(env);
	leave();
	return here ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(MD_1Uninit)(JNIEnv *env, jobject thiz)
{
	enter(env, thiz);
	mediaReady = 0;
	leave();
	return 0;
}

static jint request(JNIEnv *env, jobject thiz, int kind, jstring name, jstring path)
{
	int result = -1;
	enter(env, thiz);
	if (mediaReady) {
		const char *n = name ? (*env)->GetStringUTFChars(env, name, NULL) : NULL;
		const char *p = path ? (*env)->GetStringUTFChars(env, path, NULL) : NULL;
		queue(kind, n, p);
		if (n) {
			(*env)->ReleaseStringUTFChars(env, name, n);
		}
		if (p) {
			(*env)->ReleaseStringUTFChars(env, path, p);
		}
		result = 0;
	}
	leave();
	return result;
}

JNIEXPORT jint JNICALL FN(MD_1GetImageFileList)(JNIEnv *env, jobject thiz)
{
	return request(env, thiz, JOB_IMAGES, NULL, NULL);
}

JNIEXPORT jint JNICALL FN(MD_1GetVideoFileList)(JNIEnv *env, jobject thiz)
{
	return request(env, thiz, JOB_VIDEOS, NULL, NULL);
}

JNIEXPORT jint JNICALL FN(MD_1GetThumbnail)(JNIEnv *env, jobject thiz, jstring filename, jstring savePath)
{
	return request(env, thiz, JOB_THUMBNAIL, filename, savePath);
}

JNIEXPORT jint JNICALL FN(MD_1DownloadFile)(JNIEnv *env, jobject thiz, jstring filename, jstring savePath)
{
	return request(env, thiz, JOB_DOWNLOAD, filename, savePath);
}

/* Drops the thumbnails and downloads not yet begun. */
JNIEXPORT jint JNICALL FN(MD_1StopDownload)(JNIEnv *env, jobject thiz)
{
	struct job **link;
	enter(env, thiz);
	tail = NULL;
	for (link = &head; *link;) {
		struct job *job = *link;
		if (job->kind == JOB_THUMBNAIL || job->kind == JOB_DOWNLOAD) {
			*link = job->next;
			free(job);
		} else {
			tail = job;
			link = &job->next;
		}
	}
	leave();
	return 0;
}

/* Deletes a file of the card and its thumbnail. */
JNIEXPORT jint JNICALL FN(MD_1DeleteFile)(JNIEnv *env, jobject thiz, jstring filepath)
{
	char path[4096];
	int result = -1;
	const char *name = (*env)->GetStringUTFChars(env, filepath, NULL);
	enter(env, thiz);
	if (mediaReady && cardPath(path, sizeof path, "", name, NULL) && unlink(path) == 0) {
		if (cardPath(path, sizeof path, "/thumbnail", name, ".jpg")) {
			unlink(path);
		}
		result = 0;
	}
	leave();
	(*env)->ReleaseStringUTFChars(env, filepath, name);
	return result;
}

/* ---- live view: the stand-in draws nothing, it reports the camera's state when it starts ---- */

JNIEXPORT jint JNICALL FN(StartPreview)(JNIEnv *env, jobject thiz, jobject surface, jint nWidth, jstring strUrl)
{
	int here = onThisMachine(env, strUrl);
	enter(env, thiz);
	if (here) {
		connected = 1;
		queue(JOB_REPORT, NULL, NULL);
	}
	leave();
	return here ? 0 : -1;
}

JNIEXPORT jint JNICALL FN(StopPreview)(JNIEnv *env, jobject thiz)
{
	return 0;
}

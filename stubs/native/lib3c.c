/*
 * Stand-in for lib3c (liblib3c.so), the app's native library that lib3c.lib3c_2 loads with
 * System.loadLibrary("lib3c") and whose binary is not in the tree. It does, in plain C through
 * JNI, the non-root work that lib3c_2 hands to it: list, read, grep, exists, type, info and real
 * path of files, private memory of a pid, and changes to the app's own files (write, rm, mv, cp,
 * chmod, chown); nativerun runs a command with "sh -c" and returns its output lines.
 *
 * Root is a device feature and this machine is not the device: the root side (startRootShell,
 * rootok, iamok, run, runmulti) answers "no root". On a device the library runs with the app's
 * own uid; the JVM here may run as root, so the stand-in keeps to what that uid could do:
 *  - changes are made only below java.io.tmpdir, where Robolectric keeps the app's data, cache
 *    and external storage; elsewhere they fail with EACCES;
 *  - nativerun's command runs with no way to gain privileges (PR_SET_NO_NEW_PRIVS) and, when the
 *    JVM is root, under an app uid (from 10000, as Android numbers them) that no account and no
 *    running process uses, so it can signal or change nothing of this machine's own.
 * getSignature hashes (64-bit FNV-1a, hex) the app's first signing certificate as the package
 * manager gives it; it knows no key.
 */
#define _GNU_SOURCE
#include <jni.h>

#include <dirent.h>
#include <errno.h>
#include <fcntl.h>
#include <glob.h>
#include <grp.h>
#include <limits.h>
#include <pwd.h>
#include <regex.h>
#include <signal.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <sys/prctl.h>
#include <sys/resource.h>
#include <sys/stat.h>
#include <sys/syscall.h>
#include <sys/types.h>
#include <sys/wait.h>
#include <unistd.h>

#ifndef GLOB_BRACE
#define GLOB_BRACE 0
#endif

#define FN(name) Java_lib3c_lib3c_12_##name

static jclass list_class, string_class;
static jmethodID list_init, list_add, string_init, string_bytes;
static jstring utf8;
static char app_root[PATH_MAX] = "/tmp";

/* ---- Java strings and lists ---- */

/* UTF-8 bytes of a Java string, NUL-terminated (free() them); NULL for a null string */
static char *cstr(JNIEnv *env, jstring s, size_t *lenp)
{
	jbyteArray a;
	jsize len;
	char *buf;

	if (s == NULL)
		return NULL;
	a = (jbyteArray) (*env)->CallObjectMethod(env, s, string_bytes, utf8);
	if (a == NULL || (*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	len = (*env)->GetArrayLength(env, a);
	buf = malloc((size_t) len + 1);
	if (buf != NULL) {
		(*env)->GetByteArrayRegion(env, a, 0, len, (jbyte *) buf);
		buf[len] = 0;
		if (lenp != NULL)
			*lenp = (size_t) len;
	}
	(*env)->DeleteLocalRef(env, a);
	return buf;
}

/* Java string from UTF-8 bytes (NULs and bad sequences kept as Java decodes them) */
static jstring jstr(JNIEnv *env, const char *buf, size_t len)
{
	jbyteArray a = (*env)->NewByteArray(env, (jsize) len);
	jstring s;

	if (a == NULL)
		return NULL;
	(*env)->SetByteArrayRegion(env, a, 0, (jsize) len, (const jbyte *) buf);
	s = (jstring) (*env)->NewObject(env, string_class, string_init, a, utf8);
	(*env)->DeleteLocalRef(env, a);
	return s;
}

static jobject new_list(JNIEnv *env)
{
	return (*env)->NewObject(env, list_class, list_init);
}

static void add_line(JNIEnv *env, jobject list, const char *buf, size_t len)
{
	jstring s = jstr(env, buf, len);

	if (s != NULL) {
		(*env)->CallBooleanMethod(env, list, list_add, s);
		(*env)->DeleteLocalRef(env, s);
	}
	if ((*env)->ExceptionCheck(env))
		(*env)->ExceptionClear(env);
}

static void add_text(JNIEnv *env, jobject list, const char *text)
{
	add_line(env, list, text, strlen(text));
}

/* adds each line of buf (prefix + line when prefix is given); a last line without '\n' counts */
static void add_lines(JNIEnv *env, jobject list, const char *prefix, const char *buf, size_t len, regex_t *re)
{
	size_t start = 0, plen = prefix != NULL ? strlen(prefix) : 0;

	while (start < len) {
		const char *nl = memchr(buf + start, '\n', len - start);
		size_t end = nl != NULL ? (size_t) (nl - buf) : len;
		size_t n = end - start;
		char *line = malloc(plen + n + 1);

		if (line == NULL)
			return;
		memcpy(line, prefix, plen);
		memcpy(line + plen, buf + start, n);
		line[plen + n] = 0;
		if (re == NULL || regexec(re, line + plen, 0, NULL, 0) == 0)
			add_line(env, list, line, plen + n);
		free(line);
		start = end + 1;
	}
}

/* ---- files ---- */

/* whole content of a file (works for /proc files); -1 with errno on failure */
static int read_file(const char *path, char **bufp, size_t *lenp)
{
	int fd = open(path, O_RDONLY | O_CLOEXEC);
	size_t len = 0, cap = 4096;
	char *buf;
	ssize_t n;

	if (fd < 0)
		return -1;
	buf = malloc(cap);
	while (buf != NULL) {
		if (len == cap) {
			char *b = realloc(buf, cap * 2);
			if (b == NULL)
				break;
			buf = b;
			cap *= 2;
		}
		n = read(fd, buf + len, cap - len);
		if (n < 0 && errno == EINTR)
			continue;
		if (n <= 0) {
			int err = errno;
			close(fd);
			if (n < 0) {
				free(buf);
				errno = err;
				return -1;
			}
			*bufp = buf;
			*lenp = len;
			return 0;
		}
		len += (size_t) n;
	}
	free(buf);
	close(fd);
	errno = ENOMEM;
	return -1;
}

static int write_all(int fd, const char *buf, size_t len)
{
	while (len > 0) {
		ssize_t n = write(fd, buf, len);
		if (n < 0 && errno == EINTR)
			continue;
		if (n < 0)
			return errno;
		buf += n;
		len -= (size_t) n;
	}
	return 0;
}

static void join(char *out, const char *dir, const char *name)
{
	snprintf(out, PATH_MAX, "%s%s%s", dir, dir[0] && dir[strlen(dir) - 1] == '/' ? "" : "/", name);
}

/* is the resolved path strictly below the app's storage root? */
static int inside(const char *real)
{
	size_t n = strlen(app_root);

	return n > 1 && strncmp(real, app_root, n) == 0 && real[n] == '/' && real[n + 1] != 0;
}

/*
 * Resolves path into out when it is one of the app's own files. With follow, an existing path is
 * resolved through its links; otherwise (or when it does not exist yet) only its directory is
 * and the last part is kept as it is. Returns 0, or EACCES/ENOENT.
 */
static int own_path(const char *path, int follow, char *out)
{
	char tmp[PATH_MAX], dir[PATH_MAX];
	char *slash, *name;
	struct stat st;
	size_t n;

	if (path == NULL || path[0] == 0)
		return ENOENT;
	if (follow && realpath(path, out) != NULL)
		return inside(out) ? 0 : EACCES;
	if (follow && lstat(path, &st) == 0)
		return EACCES;	/* a link to nowhere */
	snprintf(tmp, sizeof(tmp), "%s", path);
	n = strlen(tmp);
	while (n > 1 && tmp[n - 1] == '/')
		tmp[--n] = 0;
	slash = strrchr(tmp, '/');
	if (slash == NULL) {
		snprintf(dir, sizeof(dir), ".");
		name = tmp;
	} else {
		*slash = 0;
		snprintf(dir, sizeof(dir), "%s", slash == tmp ? "/" : tmp);
		name = slash + 1;
	}
	if (name[0] == 0 || strcmp(name, ".") == 0 || strcmp(name, "..") == 0)
		return EACCES;
	if (realpath(dir, tmp) == NULL)
		return errno == ENOENT ? ENOENT : EACCES;
	join(out, tmp, name);
	return inside(out) ? 0 : EACCES;
}

static void mode_string(mode_t m, char *s)
{
	const char *rwx = "rwxrwxrwx";
	int i;

	for (i = 0; i < 9; i++)
		s[i] = (m & (0400 >> i)) ? rwx[i] : '-';
	if (m & S_ISUID)
		s[2] = (m & S_IXUSR) ? 's' : 'S';
	if (m & S_ISGID)
		s[5] = (m & S_IXGRP) ? 's' : 'S';
	if (m & S_ISVTX)
		s[8] = (m & S_IXOTH) ? 't' : 'T';
	s[9] = 0;
}

static char type_char(mode_t m)
{
	if (S_ISDIR(m)) return 'd';
	if (S_ISLNK(m)) return 'l';
	if (S_ISCHR(m)) return 'c';
	if (S_ISBLK(m)) return 'b';
	if (S_ISFIFO(m)) return 'p';
	if (S_ISSOCK(m)) return 's';
	return '-';
}

/* name quoted as lib3c's ls gives it: in double quotes, shell characters escaped */
static void quote_name(const char *name, char *out, size_t size)
{
	size_t o = 0;

	out[o++] = '"';
	for (; *name && o + 4 < size; name++) {
		if (strchr(":$ &)(*\t'\\", *name) != NULL)
			out[o++] = '\\';
		out[o++] = *name;
	}
	out[o++] = '"';
	out[o] = 0;
}

/* "drwxr-xr-x 2 uid gid size mtime "name"[ -> "target"]" for one entry */
static void add_entry(JNIEnv *env, jobject list, const char *path, const char *name)
{
	char line[3 * PATH_MAX], qname[2 * PATH_MAX + 4], target[PATH_MAX], perms[10];
	struct stat st;
	int n;

	if (lstat(path, &st) != 0)
		return;
	mode_string(st.st_mode, perms);
	quote_name(name, qname, sizeof(qname));
	n = snprintf(line, sizeof(line), "%c%s %lu %lu %lu %lld %lld %s", type_char(st.st_mode), perms,
			(unsigned long) st.st_nlink, (unsigned long) st.st_uid, (unsigned long) st.st_gid,
			(long long) st.st_size, (long long) st.st_mtime, qname);
	if (S_ISLNK(st.st_mode)) {
		ssize_t t = readlink(path, target, sizeof(target) - 1);
		if (t >= 0) {
			target[t] = 0;
			snprintf(line + n, sizeof(line) - (size_t) n, " -> \"%s\"", target);
		}
	}
	add_text(env, list, line);
}

static int compare_names(const void *a, const void *b)
{
	return strcmp(*(char * const *) a, *(char * const *) b);
}

/* sorted names of a directory, without "." and ".."; NULL with errno on failure */
static char **read_names(const char *dir, size_t *countp)
{
	DIR *d = opendir(dir);
	struct dirent *e;
	char **names = NULL;
	size_t count = 0, cap = 0;

	if (d == NULL)
		return NULL;
	while ((e = readdir(d)) != NULL) {
		if (strcmp(e->d_name, ".") == 0 || strcmp(e->d_name, "..") == 0)
			continue;
		if (count == cap) {
			char **n = realloc(names, (cap = cap ? cap * 2 : 64) * sizeof(char *));
			if (n == NULL)
				break;
			names = n;
		}
		names[count] = strdup(e->d_name);
		if (names[count] != NULL)
			count++;
	}
	closedir(d);
	if (names == NULL)
		names = malloc(sizeof(char *));
	qsort(names, count, sizeof(char *), compare_names);
	*countp = count;
	return names;
}

static void free_names(char **names, size_t count)
{
	while (count > 0)
		free(names[--count]);
	free(names);
}

static void list_dir(JNIEnv *env, jobject list, const char *dir, int recursive, int header)
{
	char path[PATH_MAX];
	struct stat st;
	size_t count, i;
	char **names = read_names(dir, &count);

	if (names == NULL) {
		if (!header)
			add_text(env, list, strerror(errno));
		return;
	}
	if (header) {
		add_text(env, list, "");
		snprintf(path, sizeof(path), "%s:", dir);
		add_text(env, list, path);
	}
	for (i = 0; i < count; i++) {
		join(path, dir, names[i]);
		add_entry(env, list, path, names[i]);
	}
	for (i = 0; recursive && i < count; i++) {
		join(path, dir, names[i]);
		if (lstat(path, &st) == 0 && S_ISDIR(st.st_mode))
			list_dir(env, list, path, 1, 1);
	}
	free_names(names, count);
}

static int remove_path(const char *path, int recursive)
{
	char child[PATH_MAX];
	struct stat st;
	size_t count, i;
	char **names;
	int err = 0;

	if (lstat(path, &st) != 0)
		return errno;
	if (!S_ISDIR(st.st_mode))
		return unlink(path) == 0 ? 0 : errno;
	if (recursive) {
		names = read_names(path, &count);
		if (names == NULL)
			return errno;
		for (i = 0; i < count; i++) {
			int e;
			join(child, path, names[i]);
			e = remove_path(child, 1);
			if (err == 0)
				err = e;
		}
		free_names(names, count);
	}
	if (rmdir(path) != 0 && err == 0)
		err = errno;
	return err;
}

static int copy_path(const char *src, const char *dest, int recursive, int top)
{
	char s[PATH_MAX], d[PATH_MAX], buf[65536];
	struct stat st;
	int in, out, err = 0;
	ssize_t n;

	if ((top ? stat(src, &st) : lstat(src, &st)) != 0)
		return errno;
	if (S_ISDIR(st.st_mode)) {
		size_t count, i;
		char **names;
		struct stat dst;

		if (!recursive)
			return EISDIR;
		if (mkdir(dest, (st.st_mode & 07777) | 0700) != 0
				&& (errno != EEXIST || lstat(dest, &dst) != 0 || !S_ISDIR(dst.st_mode)))
			return errno == EEXIST ? ENOTDIR : errno;
		names = read_names(src, &count);
		if (names == NULL)
			return errno;
		for (i = 0; i < count; i++) {
			int e;
			join(s, src, names[i]);
			join(d, dest, names[i]);
			e = copy_path(s, d, 1, 0);
			if (err == 0)
				err = e;
		}
		free_names(names, count);
		return err;
	}
	if (S_ISLNK(st.st_mode)) {
		n = readlink(src, s, sizeof(s) - 1);
		if (n < 0)
			return errno;
		s[n] = 0;
		return symlink(s, dest) == 0 ? 0 : errno;
	}
	if (!S_ISREG(st.st_mode))
		return EINVAL;
	in = open(src, O_RDONLY | O_CLOEXEC);
	if (in < 0)
		return errno;
	out = open(dest, O_WRONLY | O_CREAT | O_TRUNC | O_NOFOLLOW | O_CLOEXEC, st.st_mode & 07777);
	if (out < 0) {
		err = errno;
		close(in);
		return err;
	}
	while ((n = read(in, buf, sizeof(buf))) != 0) {
		if (n < 0) {
			if (errno == EINTR)
				continue;
			err = errno;
			break;
		}
		if ((err = write_all(out, buf, (size_t) n)) != 0)
			break;
	}
	close(in);
	if (close(out) != 0 && err == 0)
		err = errno;
	return err;
}

/* the destination of a copy or move: inside dest when dest is a directory */
static int own_dest(const char *src, const char *dest, char *out)
{
	char tmp[PATH_MAX];
	struct stat st;
	const char *base;
	size_t n;

	if (dest != NULL && stat(dest, &st) == 0 && S_ISDIR(st.st_mode)) {
		snprintf(tmp, sizeof(tmp), "%s", src);
		n = strlen(tmp);
		while (n > 1 && tmp[n - 1] == '/')
			tmp[--n] = 0;
		base = strrchr(tmp, '/');
		base = base != NULL ? base + 1 : tmp;
		join(out, dest, base);
		snprintf(tmp, sizeof(tmp), "%s", out);
		return own_path(tmp, 0, out);
	}
	return own_path(dest, 0, out);
}

static int chmod_path(const char *path, mode_t mode, int recursive)
{
	char child[PATH_MAX];
	struct stat st;
	size_t count, i;
	char **names;
	int err;

	if (lstat(path, &st) != 0)
		return errno;
	if (S_ISLNK(st.st_mode))
		return 0;
	err = chmod(path, mode) == 0 ? 0 : errno;
	if (recursive && S_ISDIR(st.st_mode) && (names = read_names(path, &count)) != NULL) {
		for (i = 0; i < count; i++) {
			int e;
			join(child, path, names[i]);
			e = chmod_path(child, mode, 1);
			if (err == 0)
				err = e;
		}
		free_names(names, count);
	}
	return err;
}

static int chown_path(const char *path, uid_t uid, gid_t gid, int recursive)
{
	char child[PATH_MAX];
	struct stat st;
	size_t count, i;
	char **names;
	int err;

	if (lstat(path, &st) != 0)
		return errno;
	err = lchown(path, uid, gid) == 0 ? 0 : errno;
	if (recursive && S_ISDIR(st.st_mode) && (names = read_names(path, &count)) != NULL) {
		for (i = 0; i < count; i++) {
			int e;
			join(child, path, names[i]);
			e = chown_path(child, uid, gid, 1);
			if (err == 0)
				err = e;
		}
		free_names(names, count);
	}
	return err;
}

/* user or group as a name or a number; -1 (unchanged) when empty, -2 when unknown */
static long owner_id(const char *s, int group)
{
	char *end;
	long id;

	if (s == NULL || s[0] == 0)
		return -1;
	id = strtol(s, &end, 10);
	if (*end == 0 && id >= 0)
		return id;
	if (group) {
		struct group *g = getgrnam(s);
		return g != NULL ? (long) g->gr_gid : -2;
	} else {
		struct passwd *p = getpwnam(s);
		return p != NULL ? (long) p->pw_uid : -2;
	}
}

static void grep_tree(JNIEnv *env, jobject list, const char *path, regex_t *re, int walk)
{
	struct stat st;
	char *buf, prefix[PATH_MAX + 1];
	size_t len;

	if (stat(path, &st) != 0)
		return;
	if (S_ISDIR(st.st_mode)) {
		char child[PATH_MAX];
		size_t count, i;
		char **names;

		if (!walk || lstat(path, &st) != 0 || !S_ISDIR(st.st_mode))
			return;
		if ((names = read_names(path, &count)) == NULL)
			return;
		for (i = 0; i < count; i++) {
			join(child, path, names[i]);
			grep_tree(env, list, child, re, 1);
		}
		free_names(names, count);
	} else if (read_file(path, &buf, &len) == 0) {
		snprintf(prefix, sizeof(prefix), "%s:", path);
		add_lines(env, list, prefix, buf, len, re);
		free(buf);
	}
}

/* ---- commands ---- */

static int uid_running(uid_t uid)
{
	DIR *d = opendir("/proc");
	struct dirent *e;
	char path[300], *buf, *line;
	size_t len;
	int found = 0;

	if (d == NULL)
		return 1;
	while (!found && (e = readdir(d)) != NULL) {
		unsigned long r, ef, s, f;
		if (e->d_name[0] < '0' || e->d_name[0] > '9')
			continue;
		snprintf(path, sizeof(path), "/proc/%s/status", e->d_name);
		if (read_file(path, &buf, &len) != 0)
			continue;
		line = realloc(buf, len + 1);
		if (line == NULL) {
			free(buf);
			continue;
		}
		buf = line;
		buf[len] = 0;
		line = strstr(buf, "\nUid:");
		if (line != NULL && sscanf(line + 5, "%lu %lu %lu %lu", &r, &ef, &s, &f) == 4)
			found = r == uid || ef == uid || s == uid || f == uid;
		free(buf);
	}
	closedir(d);
	return found;
}

/* the uid that commands run as when the JVM is root: unused by any account and any process */
static uid_t app_uid(void)
{
	static uid_t chosen = (uid_t) -1;
	uid_t u;

	for (u = 10000; chosen == (uid_t) -1 && u < 20000; u++) {
		if (getpwuid(u) == NULL && getgrgid((gid_t) u) == NULL && !uid_running(u))
			chosen = u;
	}
	return chosen;
}

static void child_fail(const char *msg)
{
	ssize_t n = write(2, msg, strlen(msg));

	(void) n;
	_exit(126);
}

/* runs "sh -c cmd" without privileges; its output (stdout and stderr) or NULL */
static jobject run_command(JNIEnv *env, const char *cmd)
{
	int fds[2], devnull, status;
	uid_t uid = geteuid() == 0 ? app_uid() : (uid_t) -1;
	char *buf = NULL;
	size_t len = 0, cap = 0;
	jobject list;
	pid_t pid;
	ssize_t n;

	if (pipe2(fds, O_CLOEXEC) != 0)
		return NULL;
	pid = fork();
	if (pid < 0) {
		close(fds[0]);
		close(fds[1]);
		return NULL;
	}
	if (pid == 0) {
		struct rlimit rl;
		struct sigaction sa;
		sigset_t none;
		int fd, max = 4096;

		sigemptyset(&none);
		sigprocmask(SIG_SETMASK, &none, NULL);
		memset(&sa, 0, sizeof(sa));
		sa.sa_handler = SIG_DFL;
		sigaction(SIGPIPE, &sa, NULL);

		devnull = open("/dev/null", O_RDONLY);
		if (devnull < 0 || dup2(devnull, 0) < 0 || dup2(fds[1], 1) < 0 || dup2(fds[1], 2) < 0)
			_exit(126);
#ifdef SYS_close_range
		if (syscall(SYS_close_range, 3, ~0U, 0) != 0)
#endif
		{
			if (getrlimit(RLIMIT_NOFILE, &rl) == 0 && rl.rlim_cur != RLIM_INFINITY && rl.rlim_cur < 1048576)
				max = (int) rl.rlim_cur;
			for (fd = 3; fd < max; fd++)
				close(fd);
		}
		if (chdir("/") != 0 || prctl(PR_SET_NO_NEW_PRIVS, 1, 0, 0, 0) != 0)
			child_fail("Failed to set up the command\n");
		/* raw calls: this forked copy of the JVM has one thread left */
		if (geteuid() == 0) {
			if (uid == (uid_t) -1 || syscall(SYS_setgroups, 0, NULL) != 0 || syscall(SYS_setgid, (long) uid) != 0
					|| syscall(SYS_setuid, (long) uid) != 0 || geteuid() == 0 || getuid() == 0)
				child_fail("Failed to leave root for the command\n");
		}
		execl("/bin/sh", "sh", "-c", cmd, (char *) NULL);
		child_fail("Failed to run /bin/sh\n");
	}
	close(fds[1]);
	for (;;) {
		if (len == cap) {
			char *b = realloc(buf, cap = cap ? cap * 2 : 4096);
			if (b == NULL)
				break;
			buf = b;
		}
		n = read(fds[0], buf + len, cap - len);
		if (n < 0 && errno == EINTR)
			continue;
		if (n <= 0)
			break;
		len += (size_t) n;
	}
	close(fds[0]);
	while (waitpid(pid, &status, 0) < 0 && errno == EINTR)
		;
	list = new_list(env);
	if (list != NULL && buf != NULL)
		add_lines(env, list, NULL, buf, len, NULL);
	free(buf);
	return list;
}

/* ---- JNI ---- */

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	JNIEnv *env;
	jclass system, c;
	jstring key, dir;
	char *tmp;
	char real[PATH_MAX];

	(void) reserved;
	if ((*vm)->GetEnv(vm, (void **) &env, JNI_VERSION_1_6) != JNI_OK)
		return JNI_ERR;
	c = (*env)->FindClass(env, "java/util/ArrayList");
	list_class = (*env)->NewGlobalRef(env, c);
	list_init = (*env)->GetMethodID(env, c, "<init>", "()V");
	list_add = (*env)->GetMethodID(env, c, "add", "(Ljava/lang/Object;)Z");
	c = (*env)->FindClass(env, "java/lang/String");
	string_class = (*env)->NewGlobalRef(env, c);
	string_init = (*env)->GetMethodID(env, c, "<init>", "([BLjava/lang/String;)V");
	string_bytes = (*env)->GetMethodID(env, c, "getBytes", "(Ljava/lang/String;)[B");
	utf8 = (*env)->NewGlobalRef(env, (*env)->NewStringUTF(env, "UTF-8"));
	if (list_init == NULL || list_add == NULL || string_init == NULL || string_bytes == NULL || utf8 == NULL)
		return JNI_ERR;

	/* the app's storage root: java.io.tmpdir */
	system = (*env)->FindClass(env, "java/lang/System");
	key = (*env)->NewStringUTF(env, "java.io.tmpdir");
	dir = (jstring) (*env)->CallStaticObjectMethod(env, system,
			(*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;"), key);
	(*env)->ExceptionClear(env);
	tmp = cstr(env, dir, NULL);
	if (realpath(tmp != NULL && tmp[0] ? tmp : "/tmp", real) != NULL)
		snprintf(app_root, sizeof(app_root), "%s", real);
	else
		app_root[0] = 0;
	free(tmp);
	return JNI_VERSION_1_6;
}

JNIEXPORT jint JNICALL FN(startRootShell)(JNIEnv *env, jclass cls, jstring su, jstring libraryDir,
		jstring binaryName, jstring appProcessPath, jint sdkVersion)
{
	(void) env; (void) cls; (void) su; (void) libraryDir; (void) binaryName; (void) appProcessPath; (void) sdkVersion;
	return -1;	/* no root */
}

JNIEXPORT jint JNICALL FN(rootok)(JNIEnv *env, jclass cls)
{
	(void) env; (void) cls;
	return 1;	/* no root shell */
}

JNIEXPORT jint JNICALL FN(iamok)(JNIEnv *env, jclass cls)
{
	(void) env; (void) cls;
	return 1;	/* no native root */
}

JNIEXPORT jstring JNICALL FN(run)(JNIEnv *env, jclass cls, jstring prog)
{
	(void) env; (void) cls; (void) prog;
	return NULL;	/* no root shell to run it */
}

JNIEXPORT jobject JNICALL FN(runmulti)(JNIEnv *env, jclass cls, jstring prog)
{
	(void) env; (void) cls; (void) prog;
	return NULL;	/* no root shell to run it */
}

JNIEXPORT jobject JNICALL FN(nativerun)(JNIEnv *env, jclass cls, jstring prog)
{
	char *cmd = cstr(env, prog, NULL);
	jobject list;

	(void) cls;
	if (cmd == NULL)
		return NULL;
	list = run_command(env, cmd);
	free(cmd);
	return list;
}

JNIEXPORT jobject JNICALL FN(nativecat)(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = cstr(env, jpath, NULL), *buf;
	jobject list = NULL;
	size_t len;

	(void) cls;
	if (path != NULL && read_file(path, &buf, &len) == 0) {
		list = new_list(env);
		if (list != NULL)
			add_lines(env, list, NULL, buf, len, NULL);
		free(buf);
	}
	free(path);
	return list;
}

JNIEXPORT jobject JNICALL FN(nativels)(JNIEnv *env, jclass cls, jboolean recursive, jstring jpath)
{
	char *path = cstr(env, jpath, NULL);
	jobject list;
	struct stat st;

	(void) cls;
	if (path == NULL)
		return NULL;
	list = new_list(env);
	if (list != NULL) {
		if (lstat(path, &st) != 0)
			add_text(env, list, strerror(errno));
		else if (stat(path, &st) == 0 && S_ISDIR(st.st_mode))
			list_dir(env, list, path, recursive, 0);
		else
			add_entry(env, list, path, path);
	}
	free(path);
	return list;
}

JNIEXPORT jobject JNICALL FN(nativegrep)(JNIEnv *env, jclass cls, jstring jsearch, jstring jpath)
{
	char *search = cstr(env, jsearch, NULL), *path = cstr(env, jpath, NULL);
	jobject list = NULL;
	regex_t re;
	glob_t g;
	size_t i;

	(void) cls;
	/* with a path, search is the pattern to look for there; without, it names the files to show */
	if (search != NULL && (path == NULL || regcomp(&re, search, REG_NOSUB) == 0)) {
		list = new_list(env);
		if (list != NULL && glob(path != NULL ? path : search, GLOB_BRACE, NULL, &g) == 0) {
			for (i = 0; i < g.gl_pathc; i++)
				grep_tree(env, list, g.gl_pathv[i], path != NULL ? &re : NULL, path != NULL);
			globfree(&g);
		}
		if (path != NULL)
			regfree(&re);
	}
	free(search);
	free(path);
	return list;
}

JNIEXPORT jint JNICALL FN(nativeexists)(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = cstr(env, jpath, NULL);
	struct stat st;
	int ret;

	(void) cls;
	ret = path != NULL && lstat(path, &st) == 0 ? 0 : (path != NULL ? errno : EINVAL);
	free(path);
	return ret;
}

JNIEXPORT jint JNICALL FN(nativegettype)(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = cstr(env, jpath, NULL);
	struct stat st;
	int ret = 0;

	(void) cls;
	if (path != NULL && (stat(path, &st) == 0 || lstat(path, &st) == 0))
		ret = type_char(st.st_mode);
	free(path);
	return ret;
}

JNIEXPORT jobject JNICALL FN(nativegetinfo)(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = cstr(env, jpath, NULL), perms[10], num[32];
	jobject list = NULL;
	struct stat st;

	(void) cls;
	/* permissions (rwxr-x---), owner, group, size, modification time */
	if (path != NULL && stat(path, &st) == 0 && (list = new_list(env)) != NULL) {
		mode_string(st.st_mode, perms);
		add_text(env, list, perms);
		snprintf(num, sizeof(num), "%lu", (unsigned long) st.st_uid);
		add_text(env, list, num);
		snprintf(num, sizeof(num), "%lu", (unsigned long) st.st_gid);
		add_text(env, list, num);
		snprintf(num, sizeof(num), "%lld", (long long) st.st_size);
		add_text(env, list, num);
		snprintf(num, sizeof(num), "%lld", (long long) st.st_mtime);
		add_text(env, list, num);
	}
	free(path);
	return list;
}

JNIEXPORT jstring JNICALL FN(nativereadlink)(JNIEnv *env, jclass cls, jstring jpath)
{
	char *path = cstr(env, jpath, NULL), real[PATH_MAX];
	jstring ret = NULL;

	(void) cls;
	if (path != NULL && realpath(path, real) != NULL)
		ret = jstr(env, real, strlen(real));
	free(path);
	return ret;
}

JNIEXPORT jlong JNICALL FN(nativegetprv)(JNIEnv *env, jclass cls, jint pid)
{
	char path[64], *buf, *p;
	size_t len;
	jlong kb = 0;

	(void) env; (void) cls;
	/* Private_Clean + Private_Dirty, in kB */
	snprintf(path, sizeof(path), "/proc/%d/smaps_rollup", (int) pid);
	if (read_file(path, &buf, &len) != 0) {
		snprintf(path, sizeof(path), "/proc/%d/smaps", (int) pid);
		if (read_file(path, &buf, &len) != 0)
			return 0;
	}
	p = realloc(buf, len + 1);
	if (p == NULL) {
		free(buf);
		return 0;
	}
	p[len] = 0;
	for (buf = p; (buf = strstr(buf, "Private_")) != NULL; buf++) {
		if (strncmp(buf, "Private_Clean:", 14) == 0 || strncmp(buf, "Private_Dirty:", 14) == 0)
			kb += strtoll(buf + 14, NULL, 10);
	}
	free(p);
	return kb;
}

JNIEXPORT jint JNICALL FN(nativeecho)(JNIEnv *env, jclass cls, jstring jtext, jstring jpath, jboolean append)
{
	char *path = cstr(env, jpath, NULL), real[PATH_MAX], *text;
	size_t len = 0;
	int fd, err;

	(void) cls;
	err = own_path(path, 1, real);
	free(path);
	if (err != 0)
		return err;
	text = cstr(env, jtext, &len);
	if (text == NULL)
		return EINVAL;
	fd = open(real, O_WRONLY | O_CREAT | O_NOFOLLOW | O_CLOEXEC | (append ? O_APPEND : O_TRUNC), 0666);
	if (fd < 0) {
		err = errno;
	} else {
		err = write_all(fd, text, len);
		if (close(fd) != 0 && err == 0)
			err = errno;
	}
	free(text);
	return err;
}

JNIEXPORT jint JNICALL FN(nativerm)(JNIEnv *env, jclass cls, jboolean recursive, jstring jpath)
{
	char *path = cstr(env, jpath, NULL), real[PATH_MAX];
	int err;

	(void) cls;
	err = own_path(path, 0, real);
	free(path);
	return err != 0 ? err : remove_path(real, recursive);
}

JNIEXPORT jint JNICALL FN(nativemv)(JNIEnv *env, jclass cls, jstring jsrc, jstring jdest)
{
	char *src = cstr(env, jsrc, NULL), *dest = cstr(env, jdest, NULL), s[PATH_MAX], d[PATH_MAX];
	int err;

	(void) cls;
	err = own_path(src, 0, s);
	if (err == 0)
		err = own_dest(s, dest, d);
	if (err == 0 && rename(s, d) != 0) {
		err = errno;
		if (err == EXDEV && (err = copy_path(s, d, 1, 1)) == 0)
			err = remove_path(s, 1);
	}
	free(src);
	free(dest);
	return err;
}

JNIEXPORT jint JNICALL FN(nativecp)(JNIEnv *env, jclass cls, jboolean recursive, jstring jsrc, jstring jdest)
{
	char *src = cstr(env, jsrc, NULL), *dest = cstr(env, jdest, NULL), d[PATH_MAX];
	int err = src == NULL ? EINVAL : own_dest(src, dest, d);

	(void) cls;
	if (err == 0)
		err = copy_path(src, d, recursive, 1);
	free(src);
	free(dest);
	return err;
}

JNIEXPORT jint JNICALL FN(nativechmod)(JNIEnv *env, jclass cls, jint recursive, jstring jmode, jstring jpath)
{
	char *mode = cstr(env, jmode, NULL), *path = cstr(env, jpath, NULL), real[PATH_MAX], *end = NULL;
	long m = mode != NULL && mode[0] ? strtol(mode, &end, 8) : -1;
	int err;

	(void) cls;
	if (m < 0 || m > 07777 || end == NULL || *end != 0)
		err = EINVAL;
	else if ((err = own_path(path, 1, real)) == 0)
		err = chmod_path(real, (mode_t) m, recursive != 0);
	free(mode);
	free(path);
	return err;
}

JNIEXPORT jint JNICALL FN(nativechown)(JNIEnv *env, jclass cls, jint recursive, jstring juid, jstring jgid, jstring jpath)
{
	char *user = cstr(env, juid, NULL), *group = cstr(env, jgid, NULL), *path = cstr(env, jpath, NULL);
	char real[PATH_MAX];
	long uid = owner_id(user, 0), gid = owner_id(group, 1);
	int err;

	(void) cls;
	if (uid == -2 || gid == -2)
		err = EINVAL;
	else if ((err = own_path(path, 1, real)) == 0)
		err = chown_path(real, (uid_t) uid, (gid_t) gid, recursive != 0);
	free(user);
	free(group);
	free(path);
	return err;
}

/* calls a no-argument method returning an object; NULL (exception cleared) on failure */
static jobject call0(JNIEnv *env, jobject obj, const char *name, const char *sig)
{
	jclass c = (*env)->GetObjectClass(env, obj);
	jmethodID m = (*env)->GetMethodID(env, c, name, sig);
	jobject ret = m != NULL ? (*env)->CallObjectMethod(env, obj, m) : NULL;

	(*env)->DeleteLocalRef(env, c);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	return ret;
}

JNIEXPORT jstring JNICALL FN(getSignature)(JNIEnv *env, jclass cls, jobject ctx)
{
	jobject pm, name, info = NULL, sig;
	jobjectArray sigs = NULL;
	jbyteArray bytes;
	jmethodID m;
	jfieldID f;
	jbyte *b;
	jsize len, i;
	uint64_t h = 0xcbf29ce484222325ULL;
	char hex[17];

	(void) cls;
	/* ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), GET_SIGNATURES).signatures[0] */
	if (ctx == NULL)
		return NULL;
	pm = call0(env, ctx, "getPackageManager", "()Landroid/content/pm/PackageManager;");
	name = call0(env, ctx, "getPackageName", "()Ljava/lang/String;");
	if (pm == NULL || name == NULL)
		return NULL;
	m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, pm), "getPackageInfo",
			"(Ljava/lang/String;I)Landroid/content/pm/PackageInfo;");
	if (m != NULL)
		info = (*env)->CallObjectMethod(env, pm, m, name, (jint) 64);
	if ((*env)->ExceptionCheck(env) || info == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	f = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, info), "signatures", "[Landroid/content/pm/Signature;");
	if (f != NULL)
		sigs = (jobjectArray) (*env)->GetObjectField(env, info, f);
	if ((*env)->ExceptionCheck(env) || sigs == NULL || (*env)->GetArrayLength(env, sigs) < 1) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	sig = (*env)->GetObjectArrayElement(env, sigs, 0);
	bytes = sig != NULL ? (jbyteArray) call0(env, sig, "toByteArray", "()[B") : NULL;
	if (bytes == NULL)
		return NULL;
	len = (*env)->GetArrayLength(env, bytes);
	b = (*env)->GetByteArrayElements(env, bytes, NULL);
	if (b == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	for (i = 0; i < len; i++) {
		h ^= (uint8_t) b[i];
		h *= 0x100000001b3ULL;
	}
	(*env)->ReleaseByteArrayElements(env, bytes, b, JNI_ABORT);
	snprintf(hex, sizeof(hex), "%016llx", (unsigned long long) h);
	return (*env)->NewStringUTF(env, hex);
}

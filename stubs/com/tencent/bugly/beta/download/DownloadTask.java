package com.tencent.bugly.beta.download;

/** Stand-in for Bugly's upgrade download task (handed to DownloadListener). */
public class DownloadTask {
}

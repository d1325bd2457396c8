/*
 * Extracts every entry of a zip file into a target directory and reports success as a boolean. It
 * returns false for a missing archive, a failure to open it, or any IOException while writing. The
 * archive is deleted, when asked, only after all entries are processed.
 */
package com.mivonor.duoshoubang.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipUtil {

	private ZipUtil() {
	};

	private static final String TAG = "GLZipUtil";

	/**
	 * 解压zip文件
	 * 
	 * @param zipFileUrl
	 *            zip文件的全路径
	 * @param targetPath
	 *            将zip文件解压后的存储目录(这里是一个全路径)
	 * @param deleteSrc
	 *            解压完后是否删除zip原始文件
	 */

	public static boolean unzip(String zipFileUrl, String targetPath,
			boolean deleteSrc) {

		// 如果源文件不存在则不要进行解析
		if (!FileUtil.fileExists(zipFileUrl)) {
			return false;
		}

		// 如果目标根目录不存在的话则先进行创建
		if (!FileUtil.directoryExists(targetPath)) {
			FileUtil.createDirectory(targetPath);
		}

		// 保证目标根目录末尾必须以"/"结尾
		if (!targetPath.endsWith("/")) {
			// The trailing slash lets targetPath plus an entry name form a child path; "/data/out"
			// and "a.txt" give "/data/out/a.txt".
			targetPath += "/";
		}

		// 实例化zipFile对象
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zipFileUrl);
		} catch (IOException e) {
			LogUtil.debug(TAG, "解析zip文件：" + zipFileUrl + "时出现IOException");
			e.printStackTrace();
			// If the archive cannot be opened, nothing is extracted and the directory created
			// above stays.
			return false;
		}

		// 获取zip文件中所有的ZipEntry
		Enumeration<? extends ZipEntry> entries = zipFile.entries();

		// 开辟一个缓存用于写数据
		byte[] buff = new byte[1024];

		try {
			// The separator is appended so that a sibling such as "/data/outside" does not pass a
			// prefix check against "/data/out".
			String canonicalTarget = new File(targetPath).getCanonicalPath() + File.separator;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String fileName = entry.getName();
				String groupFilePath = targetPath + fileName;
				// 跳过解压后会落在目标目录之外的条目
				if (!new File(groupFilePath).getCanonicalPath().startsWith(canonicalTarget)) {
					continue;
				}
				// 如果是文件夹则进行创建，如果不是文件夹的话则直接进行解析写入
				if (entry.isDirectory()) {
					LogUtil.debug(TAG, "正在创建解压目录--->" + fileName);
					// A directory entry whose directory already exists is left alone.
					if (!FileUtil.directoryExists(groupFilePath)) {
						FileUtil.createFile(groupFilePath);
					}
				} else {
					LogUtil.debug(TAG, "正在创建解压文件--->" + fileName);
					FileUtil.createFile(groupFilePath);
					FileUtil.deleteFile(groupFilePath);
					// The nested finally blocks close the input stream first and then the output
					// stream, even when a read or write throws.
					BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(
							new File(groupFilePath)));
					try {
						BufferedInputStream is = new BufferedInputStream(zipFile.getInputStream(entry));
						try {
							int readCount;
							// Copies in 1024-byte chunks and writes only readCount bytes, so a
							// short last chunk adds no stale buffer bytes.
							while ((readCount = is.read(buff, 0, 1024)) != -1) {
								os.write(buff, 0, readCount);
							}
						} finally {
							is.close();
						}
					} finally {
						os.close();
					}
				}
			}
			// After an IOException this is never reached, so the archive stays and any files
			// already written remain.
			if (deleteSrc) {
				FileUtil.deleteFile(zipFileUrl);
			}
		} catch (IOException e) {
			LogUtil.debug(TAG, "解析zip文件：" + zipFileUrl + "时出现IOException");
			e.printStackTrace();
			return false;
		} finally {
			// The zip file is closed on every path once opened. A failure to close is only logged
			// and does not change the result.
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					LogUtil.debug(TAG, "zipFile关闭时出现IOException");
				}
			}
		}

		return true;

	}

}

/*
 * Gives any implementing class ready-made helpers that read, write and stream local files by path
 * and fetch URL content, all as default methods of one interface. Each call opens its own File or
 * URL and keeps no state between calls. The stream getters hand back open streams that the caller
 * must close. Text reads and writes use UTF-8 or the platform default charset depending on the
 * method.
 */
package com.alverel.common.file

import android.os.NetworkOnMainThreadException
import android.util.Log
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.URL
import java.nio.charset.Charset

/**
 * 文件操作工具类
 */
interface IOUtils {

    /**
     * 获取文件字节数组
     */
    @Throws(IOException::class)
    fun fileBytes(filename: String): ByteArray {
        // Reads the whole file into memory at once, so its size is bounded by available heap.
        val file = File(filename)
        return file.readBytes()
    }

    /**
     * 获取文件内容列表
     */
    @Throws(IOException::class)
    fun fileLines(filename: String, charset: Charset = Charsets.UTF_8): List<String> {
        val file = File(filename)
        return file.readLines(charset)
    }

    /**
     * 获取文件内容
     */
    @Throws(IOException::class)
    fun fileText(fileName: String, charset: Charset = Charsets.UTF_8) =
            File(fileName).readText(charset)

    /**
     * 获取文件迭代器
     */
    fun getFileIterator(filename: String): Iterator<File> {
        val file = File(filename)
        // Walks top-down: the starting path comes first, then each directory is yielded before its
        // own contents.
        return file.walkTopDown().iterator()
    }

    /**
     * 获取文件流
     */
    @Throws(FileNotFoundException::class)
    fun getFIS(fileName:String) = FileInputStream(File(fileName))

    /**
     * 获取文件输出流
     */
    @Throws(FileNotFoundException::class)
    fun getFOS(fileName:String) = FileOutputStream(File(fileName))

    /**
     * 获取字符输入流
     */
    @Throws(FileNotFoundException::class)
    fun getBR(fileName:String)= InputStreamReader(File(fileName).inputStream(), Charsets.UTF_8).buffered()

    /**
     * 获取字符输出流
     */
    @Throws(FileNotFoundException::class)
    fun getBW(fileName:String)= OutputStreamWriter(File(fileName).outputStream(), Charsets.UTF_8).buffered()


    /**
     * 获取URL字节码
     */
    @Throws(IOException::class)
    fun getUrlBytes(url:String):ByteArray {
        return URL(url).readBytes()
    }

    /**
     * 获取URL文本内容
     */
    @Throws(IOException::class)
    fun getUrlContent(url: String): String {
        return try {
            // Only a main-thread network call is caught here; any other IOException still reaches
            // the caller.
            URL(url).readText(Charset.defaultCharset())
        } catch (e: NetworkOnMainThreadException) {
            Log.e("exception", "错误：在主线程中执行网络操作-" + e.message)
            ""
        }
    }

    /**
     * 向文件追加文本
     */
    @Throws(IOException::class)
    fun appendFile(text: String, destFile: String) {
        val file = File(destFile)
        if (!file.exists()) {
            // createNewFile throws IOException when the parent directory does not exist.
            file.createNewFile()
        }
        file.appendText(text, Charset.defaultCharset())
    }

    /**
     * 向文件写入文本
     */
    @Throws(IOException::class)
    fun writeFile(text: String, destFile: String) {
        val file = File(destFile)
        if (!file.exists()) {
            file.createNewFile()
        }
        // writeText replaces any existing content, whereas appendFile keeps it.
        file.writeText(text, Charset.defaultCharset())
    }

    /**
     * 将Url获取内容写入文件
     */
    @Throws(IOException::class)
    fun writeUrlBytesTo(filename: String, url: String) {
        // The URL is fully downloaded before the file is opened, so a failed download leaves the
        // file untouched.
        File(filename).writeBytes(getUrlBytes(url))
    }
}

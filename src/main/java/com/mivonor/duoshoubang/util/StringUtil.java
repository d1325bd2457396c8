package com.mivonor.duoshoubang.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.text.DecimalFormat;

/**
 * String helpers for urls, colours, file names and html.
 */
public class StringUtil {

    private StringUtil() {
    }

    /** True for null, empty or whitespace only. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    /** "ff0000" gives "#ff0000"; a value that already starts with # is returned as it is. */
    public static String ensureHashPrefix(String color) {
        if (color == null || color.startsWith("#")) {
            return color;
        }
        return "#" + color;
    }

    public static boolean isHttpUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.trim().toLowerCase();
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    /** Prefixes "http://" when the text has no http or https scheme. */
    public static String ensureHttpPrefix(String url) {
        if (url == null || isHttpUrl(url)) {
            return url;
        }
        return "http://" + url.trim();
    }

    /**
     * Sets the value of the url's page parameter, e.g. "a?x=1&page=" or "a?page=1&x=1" with page 3
     * give "a?x=1&page=3" and "a?page=3&x=1". An empty url gives itself.
     */
    public static String replacePageParam(String url, int page) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url.replaceAll("([?&]page=)[^&#]*", "$1" + page);
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }

    /** A local path as a file:// url. */
    public static String toFileUri(String path) {
        return "file://" + path;
    }

    /** The last path segment of a url, without query or fragment. */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        String name = url;
        int end = name.indexOf('?');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        end = name.indexOf('#');
        if (end >= 0) {
            name = name.substring(0, end);
        }
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /** Bytes as B, KB, MB or GB with up to two decimals. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    /** The last two labels of the url's host ("m.shop.example" gives "shop.example"), or "". */
    public static String getBaseDomain(String url) {
        String host = TextUtils.isEmpty(url) ? null : Uri.parse(url).getHost();
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        String[] labels = host.split("\\.");
        if (labels.length <= 2) {
            return host;
        }
        return labels[labels.length - 2] + "." + labels[labels.length - 1];
    }

    /** A whole html page around the body, scaled to the device width. */
    public static String buildHtml(String body) {
        return buildHtmlWithCss(null, body);
    }

    public static String buildHtmlWithCss(String css, String body) {
        StringBuilder sb = new StringBuilder();
        sb.append("<html><head><meta charset=\"utf-8\">");
        sb.append("<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,user-scalable=no\">");
        sb.append("<style>img{max-width:100%;height:auto;}</style>");
        if (!TextUtils.isEmpty(css)) {
            sb.append("<style>").append(css).append("</style>");
        }
        sb.append("</head><body>").append(body).append("</body></html>");
        return sb.toString();
    }
}

/*
 * Turns text holding <_ZFLLINK href="...">label</_ZFLLINK> tags into spanned text: each tag is
 * replaced by its label, and the label becomes a clickable span that opens the href through
 * UrlRouter. A second path, setTextWithLinkId, makes one substring clickable with a numeric link
 * id and page data. Both parse paths store their results (positions, targets, labels) in the
 * static linkCache under an MD5 key, and later calls with identical input replay those entries
 * through applyCachedLinks instead of running the regexes again. applyLabelImages pads a TextView
 * with one space per label and swaps each space for a Glide-loaded image. replaceUrlSpans rewraps
 * existing URLSpans, and stripLinkTags drops the markup and keeps only the labels.
 */
package com.mivonor.duoshoubang.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.mivonor.duoshoubang.R;
import com.mivonor.duoshoubang.listener.OnViewObjectClickListener;
import com.mivonor.duoshoubang.pojo.GLViewPageDataModel;
import com.mivonor.duoshoubang.pojo.LabelPOJO;
import com.mivonor.duoshoubang.util.ClickableObjectSpan;
import com.mivonor.duoshoubang.util.CenteredImageSpan;
import com.mivonor.duoshoubang.util.ImageUtil;
import com.mivonor.duoshoubang.util.LogUtil;
import com.mivonor.duoshoubang.util.Md5Util;
import com.mivonor.duoshoubang.util.StringUtil;
import com.mivonor.duoshoubang.util.DeviceUtil;
import com.mivonor.duoshoubang.util.TouchSpanMovement;
import com.mivonor.duoshoubang.util.CollectionUtils;
import com.mivonor.duoshoubang.util.ResourceUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义链接标签的解析与点击跳转
 */
public class CustomLinksLogic {

    private static final String TAG = "GLCustomLinksLogic";
    /**
     * Shared by all callers and keyed by an MD5 of the raw text (with the link id, title and page
     * data for link-id text), so an entry is replayed only for identical input. Entries stay until
     * clearLinkCache; the 50 given on creation is an initial
     * capacity, not a limit.
     */
    private static LinkedHashMap<String, ParsedLinks> linkCache = null;

    /**
     * Every member is static, so the class is never instantiated.
     */
    private CustomLinksLogic() {
    }

    /**
     * 传入标签列表,变成特殊下角标
     */
    public static void applyLabelImages(Context context, TextView textView, List<LabelPOJO> labels) {
        // Nothing happens when the view is null or the label list is null or empty.
        if(textView != null && !CollectionUtils.isCollectionEmpty(labels)) {
            String blank = "";
            final String originalText = textView.getText().toString();
            // One leading space is added per label, so label i has the character at index i to
            // cover; for example, three labels and "Tea" give "   Tea".
            int size = labels.size();
            if(size > 0) {
                for(int i = 0;i < size;i ++) {
                    blank += " ";
                }
            }
            textView.setText(blank + originalText);
            // This one builder is shared by every Glide callback below, so each image that
            // finishes adds its span to the same text and sets it again; images may arrive in any
            // order.
            final SpannableStringBuilder spannableString = new SpannableStringBuilder(textView.getText());
            for(int i = 0;i < size;i ++) {
                final int index = i;
                LabelPOJO labelPOJO = labels.get(i);
                // 图片宽高取 1/3 作为 dp 值，再换算成 px
                int width = (int)(labelPOJO.getImgWidth() * 1.0F / 3.0F);
                int height = (int)(labelPOJO.getImgHeight() * 1.0F / 3.0F);
                final int targetWidthPx = DeviceUtil.dp2px(width);
                final int targetHeightPx = DeviceUtil.dp2px(height);
                Glide.with(context).load(labelPOJO.getLabelImageUrl()).asBitmap().placeholder(R.drawable.shape_round_white_bg).error(R.drawable.shape_round_white_bg).into(new Target<Bitmap>() {
                    @Override
                    public void onLoadStarted(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // Restoring the text without padding also drops any image spans that other
                        // labels' callbacks have already shown.
                        textView.setText(originalText);
                    }

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        if(resource != null) {
                            // If scaling returns null, the unscaled bitmap is used instead.
                            Bitmap targetBm = ImageUtil.scaleBitmap(resource, targetWidthPx, targetHeightPx);
                            if(targetBm != null) {
                                resource = targetBm;
                            }
                            CenteredImageSpan centeredImageSpan = new CenteredImageSpan(context, resource);
                            // The image covers exactly one padding space, at position index.
                            spannableString.setSpan(centeredImageSpan, index, index + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            textView.setText(spannableString);
                            textView.setMovementMethod(LinkMovementMethod.getInstance());
                        } else {
                            textView.setText(originalText);
                        }
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void getSize(SizeReadyCallback cb) {
                        // The bitmap is requested at its original size; resizing happens
                        // afterwards in onResourceReady.
                        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
                    }

                    @Override
                    public void setRequest(Request request) {

                    }

                    @Override
                    public Request getRequest() {
                        // setRequest stores nothing and getRequest returns null, so this target
                        // keeps no handle on its Glide request.
                        return null;
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }

                    @Override
                    public void onDestroy() {

                    }
                });
            }
        }
    }

    /**
     * 替换相应的文字标签.
     */
    public static void replaceUrlSpans(final Context context, TextView textView) {
        if (textView != null) {
            CharSequence text = textView.getText();
            SpannableStringBuilder sp = SpannableStringBuilder.valueOf(text);
            // Each existing URLSpan is removed and replaced by a ClickableObjectSpan over the same
            // range; the visible text stays the same, and the empty key colour keeps the default
            // red.
            URLSpan[] spans = sp.getSpans(0, text.length(), URLSpan.class);
            if (spans != null && spans.length > 0) {
                for (URLSpan span : spans) {
                    //获取开始下标
                    int start = sp.getSpanStart(span);//起点
                    int end = sp.getSpanEnd(span);//终点
                    sp.removeSpan(span);
                    addLinkSpan(context, "", span.getURL(), sp, start, end);//加点击事件
                }
                // The text and movement method are reset only when at least one URLSpan was found.
                textView.setText(sp);
                textView.setMovementMethod(new TouchSpanMovement(textView));
            }
        }
    }

    /**
     * 加载缓存的数据.
     */
    private static void applyCachedLinks(Context context, String keyColor, String key, final SpannableStringBuilder sp) {
        // Callers reach this only after finding a non-null entry for key, so the lookup result is
        // not null here. Stored start and end values were recorded against the same input, one
        // replacement after another, so replaying the entries in list order on a fresh builder
        // repeats the same edits.
        ParsedLinks parsedLinks = linkCache.get(key);
        // checked stays false when the URL parse matched no tag, so nothing is replayed for plain
        // text.
        if (parsedLinks.checked) {
            for (LinkEntry link : parsedLinks.entries) {//遍历每一个链接
                int start = link.start;
                int end = link.end;
                if (link.isLink) {
                    String rawTag = link.rawTag;
                    if (link.hasTarget) {//自定义链接
                        String content = link.content;
                        switch (link.type) {
                            // The default branch handles TYPE_URL entries, whose target is the
                            // href String. keyColor comes from this call, not from the call that
                            // filled the cache.
                            default:
                                replaceLinkText(context, keyColor, rawTag, (String) link.target, content, sp, start, end);
                                break;
                            case LinkEntry.TYPE_ID:
                                String extraArg = link.extraArg;
                                replaceLinkIdText(context, rawTag, link.target, content, extraArg, sp, start, end);
                                break;
                        }
                    }
                }
            }
        }
    }

    /**
     * 替换相应的url标签.
     */
    public static void setTextWithLinks(final Context context, TextView textView, String rawContent) {
        setKeyedTextWithLinks(context, textView, "", rawContent);
    }

    /**
     * {@link #setTextWithLinks}
     */
    public static void setSequenceWithLinks(final Context context, TextView textView, CharSequence rawContent) {
        setKeyedTextWithLinks(context, textView, "", rawContent);
    }

    /**
     * @param keyColor 链接颜色
     */
    public static void setKeyedTextWithLinks(final Context context, TextView textView, String keyColor, CharSequence rawContent) {
        // A null context or null view throws NullPointerException instead of being ignored.
        if (context == null) {
            throw new NullPointerException("context is not null~");
        }

        if (textView == null) {
            throw new NullPointerException("textView is not null~");
        }

        textView.setText(rawContent);
        textView.setText(buildLinks(context, keyColor, rawContent));
        textView.setMovementMethod(new TouchSpanMovement(textView));
    }

    /**
     * @param keyColor 链接颜色
     */
    private static CharSequence buildLinks(final Context context, String keyColor, CharSequence rawContent) {
        CharSequence result = "";
        // Empty or null input returns "" without touching the cache.
        if (TextUtils.isEmpty(rawContent)) {
            return result;
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(rawContent);
        result = sp;

        // 将标签的md5值作为key
        String strkey = Md5Util.md5String(rawContent.toString());
        if (linkCache != null && linkCache.get(strkey) != null) {
            // 使用缓存数据：使用列表，不进行过多的正则匹配操作
            applyCachedLinks(context, keyColor, strkey, sp);
        } else {
            result = parseLinkTags(context, strkey, keyColor, rawContent.toString(), sp);
        }
        return result;
    }

    /**
     * 解析 rawContent 中的 <_ZFLLINK href="...">...</_ZFLLINK> 标签，并缓存解析结果
     */
    private static CharSequence parseLinkTags(Context context, String key, String keyColor, String rawContent, SpannableStringBuilder sp) {
        ParsedLinks parsedLinks = new ParsedLinks();
        if (parsedLinks.entries == null) {
            parsedLinks.entries = new ArrayList<>();
        }

        // The pattern is non-greedy and case-insensitive, so adjacent tags match one by one.
        // Without DOTALL, a tag whose label spans a line break does not match.
        Pattern regex = Pattern.compile("<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(rawContent);
        while (matcher.find()) {
            // checked becomes true only once at least one tag has matched.
            parsedLinks.checked = true;
            String rawTag = matcher.group();
            // The matcher runs over the unchanged rawContent, but the start position is looked up
            // in sp, where earlier tags are already replaced. For example, with two tags 31
            // characters long separated by " x ", the second tag sits at 34 in rawContent but at 4
            // in sp ("A x "). Because replaced tags are gone, a repeated identical tag is found at
            // its next occurrence.
            int start = sp.toString().indexOf(rawTag);
            //Matcher.group(0)是匹配的整个字符串 相当于group()
            int end = start + rawTag.length();

            String href = "";
            String content = "";
            //href match : href="(.*?)">
            Pattern regex2 = Pattern.compile("href[ ]?=\"(.*?)\">", Pattern.CASE_INSENSITIVE);
            Matcher matcher2 = regex2.matcher(rawTag);
            if (matcher2.find()) {
                // Takes the quoted value: href="a.html"> gives a.html.
                String subStr = matcher2.group(1);
                href = subStr;
                LogUtil.debug(TAG, "href-->" + subStr);
            }

            //content match : ">(.*?)</_ZFLLINK>
            Pattern regex3 = Pattern.compile("\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = regex3.matcher(rawTag);
            if (matcher3.find()) {
                String tagStr = matcher3.group();
                // firstTag:">
                String firstTag = "\">";
                int len = firstTag.length();
                // secondTag:</_ZFLLINK>
                String secondTag = "</_ZFLLINK>";
                int len2 = secondTag.length();

                // This cuts off the two-character "\">" and the eleven-character closing tag; for
                // example, "\">Shop</_ZFLLINK>" gives Shop.
                String subStr = tagStr.substring(len, tagStr.length() - len2);
                content = subStr;

                LogUtil.debug(TAG, "content-->" + subStr);
            }


            LinkEntry linkEntry = new LinkEntry();
            linkEntry.type = LinkEntry.TYPE_URL;
            linkEntry.isLink = true;
            linkEntry.rawTag = rawTag;
            linkEntry.start = start;
            linkEntry.end = end;
            linkEntry.pattern = regex;
            linkEntry.target = href;
            linkEntry.content = content;
            linkEntry.hasTarget = true;
            //URL标签点击事件
            replaceLinkText(context, keyColor, rawTag, href, content, sp, start, end);
            parsedLinks.entries.add(linkEntry);
        }
        // The map is created lazily. An entry is stored even when nothing matched, so plain text
        // is also cached, with checked false.
        if (linkCache == null) {
            linkCache = new LinkedHashMap<>(50);
        }
        linkCache.put(key, parsedLinks);
        return sp;
    }


    /**
     * @param keyColor   链接颜色
     * @param stringTag  <_ZFLLINK href="http://www.w3schools.com">w3schools.com</_ZFLLINK>
     * @param url        href url
     * @param tagContent w3schools.com(标签内显示的文本)
     * @param sp         要替换中原始文本
     */
    private static void replaceLinkText(final Context context, String keyColor, String stringTag, String url, String tagContent, final SpannableStringBuilder sp, int start, int end) {
        // After replacement, the end moves left by the tag length minus the label length; a
        // 31-character tag with label "A" at 0 gives end 0 + 31 - 30 = 1, so the span covers only
        // the label.
        sp.replace(start, end, tagContent);
        end = end - (stringTag.length() - tagContent.length());
        addLinkSpan(context, keyColor, url, sp, start, end);
    }

    /**
     * 链接的点击事件.
     */
    private static void addLinkSpan(final Context context, String keyColor, String url, final SpannableStringBuilder ssb, int start, int end) {
        // The link and pressed colours both default to zfl_red; a non-empty keyColor overrides
        // both. Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        int linkColor = ResourceUtil.getColor(R.color.zfl_red);
        int pressBgColor = ResourceUtil.getColor(R.color.zfl_red);

        if (!TextUtils.isEmpty(keyColor)) {
            // 颜色值补上 # 前缀后解析
            String strColor = StringUtil.ensureHashPrefix(keyColor);
            pressBgColor = Color.parseColor(strColor);
            linkColor = pressBgColor;
        }

        int unPressBgColor = ResourceUtil.getColor(R.color.zfl_light_gray);
        int emptyColor = ResourceUtil.getColor(R.color.transparent);
        ClickableObjectSpan clickableObjectSpan = new ClickableObjectSpan(url, linkColor, pressBgColor, unPressBgColor, emptyColor, new OnViewObjectClickListener() {
            @Override
            public void onViewClick(Object data, View view) {
                // The span's data is turned into a string and opened with UrlRouter, using the
                // context captured here.
                String url = data.toString();
                UrlRouter.openUrl(context, url);
            }
        });
        ssb.setSpan(clickableObjectSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    /**
     * 去掉标签
     */
    public static CharSequence stripLinkTags(String rawContent) {
        // Matches the same tags as parseLinkTags, but adds no spans and uses no cache; for
        // example, "<_ZFLLINK href="a">A</_ZFLLINK>!" gives "A!". Empty input returns "".
        CharSequence result = "";
        if (TextUtils.isEmpty(rawContent)) {
            return result;
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(rawContent);
        result = sp;


        Pattern regex = Pattern.compile("<_ZFLLINK[ ]*href[ ]?=\"(.*?)\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
        Matcher matcher = regex.matcher(rawContent);
        while (matcher.find()) {
            String rawTag = matcher.group();
            int start = sp.toString().indexOf(rawTag);
            //Matcher.group(0)是匹配的整个字符串 相当于group()
            int end = start + rawTag.length();

            String content = "";
            //href match : href="(.*?)">
            Pattern regex2 = Pattern.compile("href[ ]?=\"(.*?)\">", Pattern.CASE_INSENSITIVE);
            Matcher matcher2 = regex2.matcher(rawTag);
            if (matcher2.find()) {
                // The href is extracted here only to be logged; the output keeps just the label.
                String tagStr = matcher2.group();
                // hrefTag:href="
                String firstTag = "href=\"";
                int len = firstTag.length();
                // secondTag:">
                String secondTag = "\">";
                int len2 = secondTag.length();

                String subStr = tagStr.substring(len, tagStr.length() - len2);
                LogUtil.debug(TAG, "href-->" + subStr);
            }

            //content match : ">(.*?)</_ZFLLINK>
            Pattern regex3 = Pattern.compile("\">(.*?)</_ZFLLINK>", Pattern.CASE_INSENSITIVE);
            Matcher matcher3 = regex3.matcher(rawTag);
            if (matcher3.find()) {
                String tagStr = matcher3.group();
                // firstTag:">
                String firstTag = "\">";
                int len = firstTag.length();
                // secondTag:</_ZFLLINK>
                String secondTag = "</_ZFLLINK>";
                int len2 = secondTag.length();

                String subStr = tagStr.substring(len, tagStr.length() - len2);
                content = subStr;

                LogUtil.debug(TAG, "content-->" + subStr);
            }
            // Replacing inside the loop keeps later indexOf lookups aligned with the
            // already-shortened builder.
            sp = sp.replace(start, end, content);
            result = sp;
        }
        return result;
    }


    /**
     * rawContent fills buildLinkIdText's title slot and text fills its rawTag slot, so text
     * becomes the displayed string and the first occurrence of rawContent inside it becomes
     * clickable.
     */
    public static void setTextWithLinkId(final Context context, TextView textView, long linkId, String rawContent, String text, String pageMsg) {
        if (context == null) {
            throw new NullPointerException("context is not null~");
        }

        if (textView == null) {
            throw new NullPointerException("textView is not null~");
        }

        textView.setText(text);
        CharSequence cs = buildLinkIdText(context, linkId, rawContent, text, pageMsg);
        // The displayed result is cut to its first 22 characters.
        if (cs.length() > 22) {
            textView.setText(cs.subSequence(0, 22));
        } else {
            textView.setText(cs);
        }

        textView.setMovementMethod(new TouchSpanMovement(textView));
    }

    /**
     * @param title   要变成链接的文字
     * @param rawTag  原始文本
     * @param pageMsg 跳转页面数据
     */
    private static CharSequence buildLinkIdText(Context context, long linkId, CharSequence title, CharSequence rawTag, String pageMsg) {
        CharSequence result = "";
        // Empty or null text returns "" without touching the cache.
        if (TextUtils.isEmpty(rawTag)) {
            return result;
        }

        SpannableStringBuilder sp = new SpannableStringBuilder(rawTag);
        result = sp;

        // 将标签的md5值作为key
        String md5key = Md5Util.md5String(linkId + "|" + title + "|" + pageMsg + "|" + rawTag);
        if (linkCache != null && linkCache.get(md5key) != null) {
            // 使用缓存数据：使用列表，不进行过多的正则匹配操作
            applyCachedLinks(context, "", md5key, sp);
        } else {
            // title is passed as parseLinkIdTag's rawTag, which is the substring searched for
            // inside sp.
            result = parseLinkIdTag(context, md5key, linkId, title.toString(), pageMsg, sp);
        }
        return result;
    }

    /**
     * 将数据缓存起来
     *
     * @param key    :对原始文本求md5值
     */
    private static CharSequence parseLinkIdTag(Context context, String key, long linkId, String rawTag, String pageMsg, SpannableStringBuilder sp) {
        ParsedLinks parsedLinks = new ParsedLinks();
        if (parsedLinks.entries == null) {
            parsedLinks.entries = new ArrayList<>();
        }
        parsedLinks.checked = true;

        // For example, if sp is "Read more here" and rawTag is "here", then start is 10, end is
        // 14, and the span covers "here".
        int start = sp.toString().indexOf(rawTag);
        // When the substring is absent, sp comes back unchanged and nothing is cached, so the next
        // call parses again.
        if (start < 0) {
            return sp;
        }
        int end = start + rawTag.length();

        long target = linkId;

        LinkEntry linkEntry = new LinkEntry();
        linkEntry.type = LinkEntry.TYPE_ID;
        linkEntry.isLink = true;
        linkEntry.rawTag = rawTag;
        linkEntry.start = start;
        linkEntry.end = end;
        linkEntry.target = target;
        // content equals rawTag, so the replace below leaves the text unchanged and only adds the
        // span.
        linkEntry.content = rawTag;
        linkEntry.hasTarget = true;
        linkEntry.extraArg = pageMsg;

        replaceLinkIdText(context, rawTag, target, rawTag, pageMsg, sp, start, end);

        parsedLinks.entries.add(linkEntry);

        if (linkCache == null) {
            linkCache = new LinkedHashMap<>(50);
        }
        linkCache.put(key, parsedLinks);

        return sp;
    }


    /**
     * 用 content 替换 sp 中的 rawTag，并加上点击事件
     *
     * @param target       链接 id
     * @param originalJson 跳转页面数据
     */
    private static void replaceLinkIdText(Context context, String rawTag, Object target, String content, String originalJson, final SpannableStringBuilder sp, int start, int end) {
        sp.replace(start, end, content);
        // When content is as long as rawTag, as on the link-id path, end does not move.
        end = end - (rawTag.length() - content.length());
        //add link span
        addLinkIdSpan(context, target, originalJson, sp, start, end);
    }

    /**
     * @param target       链接 id
     * @param start        开始位置
     * @param end          结束位置
     */
    private static void addLinkIdSpan(final Context context, Object target, final String originalJson, SpannableStringBuilder ssb, int start, int end) {
        // The link-id spans always use the fixed red and gray resource colours; there is no key
        // colour on this path.
        int linkColor = ResourceUtil.getColor(R.color.zfl_red);
        int pressBgColor = ResourceUtil.getColor(R.color.zfl_red);
        int unPressBgColor = ResourceUtil.getColor(R.color.zfl_light_gray);
        int emptyColor = ResourceUtil.getColor(R.color.transparent);
        ClickableObjectSpan clickableObjectSpan = new ClickableObjectSpan(target, linkColor, pressBgColor, unPressBgColor, emptyColor, new OnViewObjectClickListener() {
            @Override
            public void onViewClick(Object data, View view) {
                new GLViewPageDataModel(originalJson);
                ((Long) data).longValue();
            }
        });
        ssb.setSpan(clickableObjectSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }


    public static void clearLinkCache() {
        // The map is emptied and set to null, so the next parse creates a new one; System.gc only
        // requests a collection.
        if (linkCache != null) {
            linkCache.clear();
            linkCache = null;
            System.gc();
        }

    }

    /**
     * 缓存的解析结果
     */
    private static class ParsedLinks {
        /**
         * checked marks an entry that has something to replay: on the URL path, at least one
         * match; on the id path it is always set, but entries are cached only after the substring
         * is found.
         */
        public boolean checked = false;
        List<LinkEntry> entries = new ArrayList<>();
    }

    /**
     * 单个链接的解析信息
     */
    private static class LinkEntry {
        /**
         * For TYPE_URL, target is the href String; for TYPE_ID, target is the boxed long id and
         * extraArg holds the page data. start and end are builder positions at the moment each
         * replacement was made.
         */
        static final int TYPE_URL = 1;
        static final int TYPE_ID= 2;

        int type = TYPE_URL;
        boolean isLink = false;
        int start = -1;
        int end = -1;
        Object target = null;
        String content = null;
        String rawTag = null;
        boolean hasTarget = false;
        Pattern pattern = null;

        String extraArg;
    }

}

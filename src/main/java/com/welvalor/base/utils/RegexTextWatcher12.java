/*
 * Reformats an EditText's content as it changes into at most 12 digits, split into groups of four
 * by dashes, and shows or clears a hint on a companion TextView. afterTextChanged takes the digits
 * (or a 12-digit run from long pasted text), rebuilds the dashed string, writes it back and
 * restores the cursor. That write re-enters the watcher, and a flag makes it skip that one pass.
 * Both afterTextChanged and the static getFilteredText reuse one static buffer, so calls must stay
 * on a single thread.
 */
package com.welvalor.base.utils;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.actor.myandroidframework.utils.LogUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 将输入内容格式化为 12 位数字的卡密, 每 4 位用 "-" 分隔
 */
public class RegexTextWatcher12 implements TextWatcher {

    /**
     * Cleared at the start of each use, and its content is read out with toString before the next
     * reset.
     */
    private static final StringBuffer sb = new StringBuffer(32);

    private final static Pattern pattern = Pattern.compile("[0-9]+");
    private final Pattern patternSms = Pattern.compile("[0-9]{12}");

    private final TextView tvInputCover;
    private final EditText editText;
    private boolean isRegexEdit = false;

    public RegexTextWatcher12(EditText editText, TextView tvInputCover) {
        this.editText = editText;
        this.tvInputCover = tvInputCover;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editText == null) {
            return;
        }

        if (TextUtils.isEmpty(s)) {
            tvInputCover.setHint("请输入VIP卡密");
            isRegexEdit = false;
            return;
        }
        tvInputCover.setHint("");

        // editText.setText() 会再次进入这个方法, 这里跳过那一次
        if (isRegexEdit) {
            isRegexEdit = false;
            return;
        }
        int selectionEnd = editText.getSelectionEnd();

        LogUtils.errorFormat("s.length=%d, selectionEnd=%d", s.length(), selectionEnd);

        // 光标在第 5、10 位时, 因为插入了 "-", 光标向后移动一位
        if (selectionEnd == 5 || selectionEnd == 10) {
            selectionEnd++;
        }


        // 修改内容
        sb.setLength(0);
        String smsContent;
        if (s.length() > 15) {
            // 从较长的内容(如粘贴的短信)中取出 12 位数字
            Matcher matcherSms = patternSms.matcher(s);
            // With no 12-digit run, the text is left as typed and the cursor is not moved.
            if (!matcherSms.find()) {
                return;
            }
            sb.append(matcherSms.group());
            smsContent = sb.toString();
        } else {
            smsContent = s.toString();
        }
        // Example: "123456789012" becomes "1234-5678-9012-", and the trailing dash is then removed
        // below, so a full group of four never ends with a dash.
        String result = getFilteredText(smsContent).replaceAll("(.{4})", "$1-");
        sb.setLength(0);
        sb.append(result);
        if (result.endsWith("-")) {
            sb.delete(sb.length() - 1, sb.length());
        }
        result = sb.toString();
        LogUtils.errorFormat("result.length=%d", result.length());
        isRegexEdit = true;
        editText.setText(result);

        // 修改光标位置
        editText.setSelection(Math.min(selectionEnd, result.length()));
    }

    public static String getFilteredText(String oldText) {
        sb.setLength(0);
        Matcher matcher = pattern.matcher(oldText);
        while (matcher.find()) {
            sb.append(matcher.group());
        }

        // 最多支持12位
        if (sb.length() > 12) {
            sb.delete(12, sb.length());
        }
        return sb.toString();
    }

}

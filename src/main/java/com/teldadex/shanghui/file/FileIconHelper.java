/*
 * Maps a file name's extension to a drawable id for showing file icons. Two static tables keyed by
 * lowercase extension are filled once when the class loads: one for session mode and one for
 * detail mode. getDetailIcon lowercases the extension from FileUtil, looks it up in the detail
 * table and falls back to a generic icon when there is no entry. Folders get a fixed icon from a
 * separate method instead of a table lookup.
 */
package com.teldadex.shanghui.file;

import com.teldadex.sdk.uikit.common.util.file.FileUtil;
import com.teldadex.shanghui.R;

import java.util.HashMap;
import java.util.Map;

public class FileIconHelper {
    /**
     * Keys are lowercase extensions without a dot, and values are drawable resource ids. Lookups
     * only match after the caller's extension has been lowercased.
     */
    private static final Map<String, Integer> detailIcons = new HashMap<>();
    private static final Map<String, Integer> sessionIcons = new HashMap<>();

    static {
        // session mode
        sessionIcons.put("xls", R.drawable.file_ic_session_excel);
        // Several extensions share one drawable. xls and xlsx both use the excel icon, and the
        // same pairing holds for ppt/pptx, doc/docx, htm/html, zip/7z and jpg/jpeg.
        sessionIcons.put("ppt", R.drawable.file_ic_session_ppt);
        sessionIcons.put("doc", R.drawable.file_ic_session_word);
        sessionIcons.put("xlsx", R.drawable.file_ic_session_excel);
        sessionIcons.put("pptx", R.drawable.file_ic_session_ppt);
        sessionIcons.put("docx", R.drawable.file_ic_session_word);
        sessionIcons.put("pdf", R.drawable.file_ic_session_pdf);
        sessionIcons.put("html", R.drawable.file_ic_session_html);
        sessionIcons.put("htm", R.drawable.file_ic_session_html);
        sessionIcons.put("txt", R.drawable.file_ic_session_txt);
        sessionIcons.put("rar", R.drawable.file_ic_session_rar);
        sessionIcons.put("zip", R.drawable.file_ic_session_zip);
        sessionIcons.put("7z", R.drawable.file_ic_session_zip);
        sessionIcons.put("mp4", R.drawable.file_ic_session_mp4);
        sessionIcons.put("mp3", R.drawable.file_ic_session_mp3);
        sessionIcons.put("png", R.drawable.file_ic_session_png);
        sessionIcons.put("gif", R.drawable.file_ic_session_gif);
        sessionIcons.put("jpg", R.drawable.file_ic_session_jpg);
        sessionIcons.put("jpeg", R.drawable.file_ic_session_jpg);

        // detail mode
        detailIcons.put("xls", R.drawable.file_ic_detail_excel);
        // The detail table has the same keys as the session table. An extension added to only one
        // of them is recognised in that mode alone and shows the generic icon in the other.
        detailIcons.put("ppt", R.drawable.file_ic_detail_ppt);
        detailIcons.put("doc", R.drawable.file_ic_detail_word);
        detailIcons.put("xlsx", R.drawable.file_ic_detail_excel);
        detailIcons.put("pptx", R.drawable.file_ic_detail_ppt);
        detailIcons.put("docx", R.drawable.file_ic_detail_word);
        detailIcons.put("pdf", R.drawable.file_ic_detail_pdf);
        detailIcons.put("html", R.drawable.file_ic_detail_html);
        detailIcons.put("htm", R.drawable.file_ic_detail_html);
        detailIcons.put("txt", R.drawable.file_ic_detail_txt);
        detailIcons.put("rar", R.drawable.file_ic_detail_rar);
        detailIcons.put("zip", R.drawable.file_ic_detail_zip);
        detailIcons.put("7z", R.drawable.file_ic_detail_zip);
        detailIcons.put("mp4", R.drawable.file_ic_detail_mp4);
        detailIcons.put("mp3", R.drawable.file_ic_detail_mp3);
        detailIcons.put("png", R.drawable.file_ic_detail_png);
        detailIcons.put("gif", R.drawable.file_ic_detail_gif);
        detailIcons.put("jpg", R.drawable.file_ic_detail_jpg);
        detailIcons.put("jpeg", R.drawable.file_ic_detail_jpg);
    }

    public static int getDetailIcon(String name) {
        // Lowercasing makes the lookup case-insensitive. If the extension comes back as "PDF", it
        // becomes "pdf" and matches file_ic_detail_pdf.
        String extension = FileUtil.getExtension(name)
                .toLowerCase();
        Integer id = detailIcons.get(extension);
        // Any extension missing from the table, such as "md", gets the unknown-file icon, so
        // callers always receive a usable drawable id.
        return id == null ? R.drawable.file_ic_detail_unknow : id;
    }

    /**
     * Directories are not looked up by extension; this icon is returned whatever the folder is
     * called.
     */
    public static int getFolderIcon() {
        return R.drawable.file_ic_detail_folder;
    }
}

/*
 * Keeps a Lucene full-text index of message records on disk, answers keyword searches against it,
 * and stores the last synced seqId in per-account SharedPreferences. The constructor opens
 * directory, writer, deleter and searcherManager together, and close releases all of them, so
 * close has to be the last call. Each delete, and each insert of a non-empty batch, is passed to
 * deleter and then to commit() in a finally block, so changes made before a failure are still
 * written. Each query first gets a searcher from acquireSearcher, builds its conditions with
 * buildQuery, sorts with createSort, and hands the searcher back to searcherManager.e in finally.
 */
package com.netease.nimlib.lucene.index;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.netease.nimlib.SdkContext;
import com.netease.nimlib.log.NimLogger;
import com.netease.nimlib.search.model.NIMIndexRecord;
import com.netease.nimlib.search.tokenizer.QueryTokenizer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.lucene.e.at;
import org.apache.lucene.e.au;
import org.apache.lucene.e.cq;
import org.apache.lucene.e.cz;
import org.apache.lucene.g.a.g;
import org.apache.lucene.g.al;
import org.apache.lucene.g.an;
import org.apache.lucene.g.ao;
import org.apache.lucene.g.ap;
import org.apache.lucene.g.as;
import org.apache.lucene.g.aw;
import org.apache.lucene.g.az;
import org.apache.lucene.g.bb;
import org.apache.lucene.g.bc;
import org.apache.lucene.g.be;
import org.apache.lucene.g.bh;
import org.apache.lucene.g.bz;
import org.apache.lucene.h.af;
import org.apache.lucene.h.h;
import org.apache.lucene.portmobile.b.f;

import static org.apache.lucene.g.b_2.a_2.FILTER;
import static org.apache.lucene.g.b_2.a_2.MUST;

/**
 * 消息库lucene全文索引
 */
public final class LuceneIndex {
    private final String TAG = "LuceneIndex";

    private final String VERSION_KEY = "VERSION";
    /**
     * queryAll falls back to this many results when the caller passes a limit of zero or less.
     */
    private final int DEFAULT_LIMIT = 1000;
    /**
     * querySession never asks for more hits than this. The paging methods use it as the page size
     * when the caller passes zero or less.
     */
    private final int MAX_PAGE_SIZE = 10000;
    private final boolean isClosed = false;
    private final boolean isInitialized = false;
    private final Context context;
    private final String indexPath;
    private af directory;
    private at writer;
    private cz deleter;
    private as<org.apache.lucene.g.af> searcherManager;

    /**
     * If any step throws, the error is logged and writer and directory are closed. Fields assigned
     * before the failure keep their values and the rest stay null, and the caller gets no sign of
     * the failure.
     */
    public LuceneIndex(Context context, String indexPath) {
        this.context = context;
        this.indexPath = indexPath;
        try {
            this.directory = h.a(f.a(this.indexPath));//路径下的文件对象
            //数据要写入到索引，需创建IndexWriter对象，然后调用其addDocument等方法
            writer = new at(directory, new au(new org.apache.lucene.b.a.a_2()));
            deleter = new cz((writer));
            searcherManager = new az(writer, true, new bz());
            NimLogger.info(TAG, "open lucene index success, path=" + this.indexPath);
        } catch (Throwable e) {
            e.printStackTrace();
            NimLogger.error(TAG, "open lucene index error, e=" + e.getMessage(), e);
            try {
                if (writer != null) {
                    writer.close();
                }
            } catch (Throwable e1) {
                NimLogger.error(TAG, "close lucene index writer error, e=" + e1.getMessage(), e1);
            }
            try {
                if (directory != null) {
                    directory.close();
                }
            } catch (Throwable e2) {
                NimLogger.error(TAG, "close lucene directory error, e=" + e2.getMessage(), e2);
            }
        }
    }

    /**
     * True on API level 14 and above.
     */
    public static boolean isSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * The inner finally closes writer even when the commit throws. directory and searcherManager
     * are then closed in separate try blocks, so a failure closing one does not skip the other.
     */
    public final void close() {
        try {
            try {
                writer.q();//写入索引，其意义是将所有的变更立即写入存储。
            } finally {
                writer.close();
            }
            NimLogger.info(TAG, "close lucene index success");
        } catch (Throwable e) {
            e.printStackTrace();
            NimLogger.error(TAG, "close lucene index error, e=" + e.getMessage(), e);
        } finally {
            try {
                directory.close();
            } catch (Throwable e) {
                NimLogger.error(TAG, "close lucene directory error, e=" + e.getMessage(), e);
            }
            try {
                searcherManager.close();
            } catch (Throwable e) {
                NimLogger.error(TAG, "close searcher manager error, e=" + e.getMessage(), e);
            }
        }
    }

    /**
     * All errors are logged and swallowed here. The delete and insert methods call this from
     * finally, so their true/false result never reflects a failed commit.
     */
    private void commit() {
        try {
            writer.q();//写入索引，其意义是将所有的变更立即写入存储。
        } catch (IOException e1) {
            e1.printStackTrace();
            NimLogger.error(TAG, "IndexWriter commit IOException, e=" + e1.getMessage(), e1);
        } catch (Throwable e2) {
            e2.printStackTrace();
            NimLogger.error(TAG, "IndexWriter commit error, e=" + e2.getMessage(), e2);
        }
    }

    /**
     * Returns null when the refresh or the acquire throws. Every caller checks for null and
     * otherwise must pass the searcher back to searcherManager.e.
     */
    private org.apache.lucene.g.af acquireSearcher() {
        org.apache.lucene.g.af searcher = null;
        try {
            searcherManager.c();//刷新searcher
            searcher = searcherManager.a();//获取searcher
        } catch (Throwable e) {
            NimLogger.error(TAG, "getSearcher error, e=" + e.getMessage(), e);
        }
        if (searcher == null) {
            NimLogger.warn(TAG, "getSearcher return null");
        }
        return searcher;
    }

    /**
     * The preference name depends on the current account, e.g. account "abc" gives
     * "LUCENE_ABC_65536". With no account the literal "null" is used, and mode 0 keeps the file
     * private to the app.
     */
    private SharedPreferences getPreferences() {
        String account = (SdkContext.getAccount() != null ? SdkContext.getAccount() : "null");
        String perferenceName = "LUCENE_" + account.toUpperCase() + "_65536";
        return context.getSharedPreferences(perferenceName, 0);
    }

    /**
     * A null or empty batch returns true without touching the stored version. After a failed
     * insert, getVersion still reports the previous seqId.
     */
    public final boolean sync(long seqId, List<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        boolean result = insertRecords(records);
        if (result) {
            saveVersion(seqId);
        } else {
            NimLogger.warn(TAG, "sync to seqId " + seqId + " failed");
        }
        return result;
    }

    /**
     * Null records and records with empty content are skipped without error. The first Throwable
     * stops the loop, but records handed to deleter before it are still committed in finally, and
     * the method returns false.
     */
    private boolean insertRecords(Collection<NIMIndexRecord> records) {
        if (records == null || records.isEmpty()) {
            return true;
        }
        boolean result = true;
        try {
            for (NIMIndexRecord record : records) {
                boolean indexable = record != null && !TextUtils.isEmpty(record.content);//记录不为空且内容不为空才建立索引
                if (indexable) {
                    deleter.a(RecordConverter.toDocument(record));
                }
            }
        } catch (Throwable e) {
            result = false;
            NimLogger.error(TAG, "insert index error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        return result;
    }

    /**
     * 按dataId删除消息索引
     */
    public final boolean deleteByDataId(long dataId) {
        boolean status = false;
        try {
            // Both clauses are MUST, so an entry matches only when it carries this dataId, as a
            // decimal string (42 becomes "42"), and the type value "65536".
            be query = new be(new cq(IndexFields.DATA_ID, Long.valueOf(dataId).toString()));
            be typeQuery = new be(new cq(IndexFields.TYPE, Long.valueOf(65536L).toString()));
            org.apache.lucene.g.c_2.a_2 booleanQueryBuilder = new org.apache.lucene.g.c_2.a_2();
            booleanQueryBuilder.a(query, MUST);
            booleanQueryBuilder.a(typeQuery, MUST);
            deleter.a((ap) booleanQueryBuilder.a());
            // Set only when deleter.a returns without throwing. A later commit failure leaves it
            // true.
            status = true;
        } catch (Throwable e) {
            NimLogger.error(TAG, "delete (type,dataid) error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        if (status) {
            NimLogger.debug(TAG, "delete (type,dataid) success");
        }
        return status;
    }

    /**
     * 删除一个会话
     */
    public final boolean deleteByStringId(String idString) {
        boolean status = false;
        try {
            // Matches every entry whose ID equals idString and whose TYPE is "65536", in any
            // sequence range.
            be query = new be(new cq(IndexFields.ID, idString));
            be typeQuery = new be(new cq(IndexFields.TYPE, Long.valueOf(65536L).toString()));
            org.apache.lucene.g.c_2.a_2 booleanQueryBuilder = new org.apache.lucene.g.c_2.a_2();
            booleanQueryBuilder.a(query, MUST);
            booleanQueryBuilder.a(typeQuery, MUST);
            deleter.a((ap) booleanQueryBuilder.a());
            status = true;
        } catch (Throwable e) {
            NimLogger.error(TAG, "delete (type,id) error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        if (status) {
            NimLogger.debug(TAG, "delete (type,id) success");
        }
        return status;
    }

    /**
     * 删除一个会话在某区间内的记录
     */
    public final boolean deleteByIdRange(String idString, long beginSeq, long endSeq) {
        boolean status = false;
        try {
            be query = new be(new cq(IndexFields.ID, idString));
            be typeQuery = new be(new cq(IndexFields.TYPE, Long.valueOf(65536L).toString()));
            // Both ends are excluded: beginSeq 10 and endSeq 20 remove only seqIds 11 to 19, and
            // with beginSeq 10 and endSeq 11 nothing is removed.
            al<Long> rangeQuery = al.a(IndexFields.SEQ_ID, beginSeq, endSeq, false, false);//false false 不包含头尾
            org.apache.lucene.g.c_2.a_2 booleanQueryBuilder = new org.apache.lucene.g.c_2.a_2();
            booleanQueryBuilder.a(query, MUST);
            booleanQueryBuilder.a(typeQuery, MUST);
            booleanQueryBuilder.a(rangeQuery, MUST);
            deleter.a((ap) booleanQueryBuilder.a());
            status = true;
        } catch (Throwable e) {
            NimLogger.error(TAG, "delete (type,id) error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        if (status) {
            NimLogger.debug(TAG, "delete (type,id) success");
        }
        return status;
    }

    /**
     * Removes every entry of type "65536" and resets the stored version to 0. The reset is written
     * before commit runs, so it stays even if the commit then fails.
     */
    public final boolean deleteByType() {
        boolean status = false;
        try {
            deleter.a(new cq(IndexFields.TYPE, Long.valueOf(65536L).toString()));
            saveVersion(0);
            status = true;
        } catch (Throwable e) {
            NimLogger.error(TAG, "delete (type) error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        if (status) {
            NimLogger.debug(TAG, "delete (type) success");
        }
        return status;
    }

    /**
     * Like deleteByType, the stored version goes back to 0 only if deleter.a() did not throw.
     */
    public final boolean deleteAll() {
        boolean result = false;
        try {
            deleter.a();
            saveVersion(0);
            result = true;
        } catch (Throwable e) {
            NimLogger.error(TAG, "delete all error, e=" + e.getMessage(), e);
        } finally {
            commit();
        }
        if (result) {
            NimLogger.debug(TAG, "delete all success");
        }
        return result;
    }

    /**
     * The query methods share this instance's lock, but the insert and delete methods are not
     * synchronized. A null keyword throws from buildQuery; that error is not caught here, but
     * finally still hands the searcher back.
     */
    public final synchronized List<NIMIndexRecord> queryAll(String keyword, int limit) {
        // A limit of 0 or less becomes DEFAULT_LIMIT, e.g. -5 becomes 1000.
        limit = limit <= 0 ? DEFAULT_LIMIT : limit;
        bb sort = createSort();
        org.apache.lucene.g.a.h keywordQuery = new org.apache.lucene.g.a.h(IndexFields.ID);
        keywordQuery.a(sort);
        keywordQuery.b(sort);
        keywordQuery.a(1);
        keywordQuery.a(true);
        keywordQuery.a(16.0, true);
        keywordQuery.b(false);
        keywordQuery.c(false);

        final List<NIMIndexRecord> records = new ArrayList<>();
        org.apache.lucene.g.af searcher = acquireSearcher();
        if (searcher == null) {
            return records;
        }
        try {
            NimLogger.info(TAG, "queryAll keyword=" + keyword);
            org.apache.lucene.g.c_2 query = buildQuery(keyword, null);
            // Results arrive as a list of groups (.d), each holding its own hits (.d). Every hit
            // is converted together with its group's e value, so the returned list is flat.
            for (g record : keywordQuery.a(searcher, query, 0, limit).d) {
                aw[] hits = record.d;
                for (aw hit : hits) {
                    records.add(RecordConverter.toGroupedRecord(searcher.a(hit.c), record.e));
                }
            }
        } catch (org.apache.lucene.a.a.a_2 e1) {
            NimLogger.error(TAG, "queryAll parse error, keyword=" + keyword + ", e=" + e1.getMessage(), e1);
        } catch (IOException e2) {
            NimLogger.error(TAG, "queryAll error, keyword=" + keyword + ", e=" + e2.getMessage(), e2);
        } finally {
            try {
                searcherManager.e(searcher);
            } catch (IOException e) {
                NimLogger.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * Returns null when no searcher is available or when the search fails before the list is
     * created. At most MAX_PAGE_SIZE hits are read. The list's initial capacity comes from the
     * total hit count, which can be larger.
     */
    public final synchronized List<NIMIndexRecord> querySession(String keyword, String sessionIdString) {
        List<NIMIndexRecord> records = null;
        org.apache.lucene.g.af searcher = acquireSearcher();
        if (searcher == null) {
            return null;
        }
        try {
            NimLogger.info(TAG, "querySession keyword=" + keyword);
            org.apache.lucene.g.c_2 query = buildQuery(keyword, sessionIdString);
            bh result = searcher.a(query, MAX_PAGE_SIZE, createSort(), false, false);
            records = new ArrayList<>(result.a);//result.a为命中总数
            for (aw hit : result.b) {
                records.add(RecordConverter.toRecord(searcher.a(hit.c), hit));
            }

        } catch (org.apache.lucene.a.a.a_2 e) {
            NimLogger.error(TAG, "querySession parse error", e);
        } catch (IOException e) {
            NimLogger.error(TAG, "querySession error", e);
        } finally {
            try {
                searcherManager.e(searcher);
            } catch (IOException e) {
                NimLogger.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return records;
    }

    /**
     * pageIndex counts from 1 and is forced to 1 when it is zero or less. Returns null when there
     * is no searcher or on a parse or I/O error.
     */
    public final synchronized List<NIMIndexRecord> querySessionPage(String keyword, String sessionIdString, int pageIndex, int pageSize) {
        pageIndex = pageIndex <= 0 ? 1 : pageIndex;
        pageSize = pageSize <= 0 ? MAX_PAGE_SIZE : pageSize;
        bb sort = createSort();
        org.apache.lucene.g.af searcher = acquireSearcher();
        if (searcher == null) {
            return null;
        }
        String errorLog;
        try {
            NimLogger.info(TAG, "querySessionPage keyword=" + keyword + ", pageIndex=" + pageIndex + ", pageSize=" + pageSize);
            org.apache.lucene.g.c_2 query = buildQuery(keyword, sessionIdString);
            aw lastDoc;
            if (pageIndex == 1) {
                lastDoc = null;
            } else {
                // 先查出前面各页的记录，取其最后一条作为翻页起点
                int skipDocNum = (pageIndex - 1) * pageSize;
                // This uses the same sort and query as the page search below; otherwise lastDoc
                // would not mark a position in the same ordering.
                bh skipResult = searcher.a(query, skipDocNum, sort, false, false);
                // With fewer hits than skipDocNum, e.g. 25 hits for a skip of 40, the last real
                // hit (index 24) is used and the page comes back empty. With zero hits lastDoc
                // stays null.
                int realSkipDocNum = skipDocNum > skipResult.a ? skipResult.a : skipDocNum;
                lastDoc = realSkipDocNum > 0 ? skipResult.b[realSkipDocNum - 1] : null;
            }
            bh result = searcher.a(lastDoc, query, pageSize, sort, false, false);
            // The finally block hands the searcher back before this value reaches the caller.
            return toRecords(result, searcher);
        } catch (org.apache.lucene.a.a.a_2 e1) {
            errorLog = "querySessionPage parse error";
            NimLogger.error(TAG, errorLog, e1);
        } catch (IOException e2) {
            errorLog = "querySessionPage error";
            NimLogger.error(TAG, errorLog, e2);
        } finally {
            try {
                searcherManager.e(searcher);
            } catch (IOException e) {
                NimLogger.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Continues after the hit stored in currentRecord.doc. Because that value is cast to the hit
     * type, it must come from an earlier search. With no currentRecord or no doc, the first page
     * is returned.
     */
    public final synchronized List<NIMIndexRecord> querySessionNextPage(String keyword, String sessionIdString, NIMIndexRecord currentRecord, int pageSize) {
        pageSize = pageSize <= 0 ? MAX_PAGE_SIZE : pageSize;
        bb sort = createSort();
        aw lastDoc = null;
        if (currentRecord != null && currentRecord.doc != null) {
            lastDoc = (aw) currentRecord.doc;
        }
        org.apache.lucene.g.af searcher = acquireSearcher();
        if (searcher == null) {
            return null;
        }
        String errorLog;
        try {
            NimLogger.info(TAG, "querySessionNextPage keyword=" + keyword);
            org.apache.lucene.g.c_2 query = buildQuery(keyword, sessionIdString);
            bh result = searcher.a(lastDoc, query, pageSize, sort, false, false);
            return toRecords(result, searcher);
        } catch (org.apache.lucene.a.a.a_2 e1) {
            e1.printStackTrace();
            errorLog = "querySessionNextPage parse error";
            NimLogger.error(TAG, errorLog, e1);
        } catch (IOException e2) {
            e2.printStackTrace();
            errorLog = "querySessionNextPage error";
            NimLogger.error(TAG, errorLog, e2);
        } finally {
            try {
                searcherManager.e(searcher);
            } catch (IOException e) {
                NimLogger.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return null;
    }

    /**
     * Returns 0 when no searcher is available or the search fails, the same value as when nothing
     * matches.
     */
    public final synchronized int countMatches(String keyword, String sessionIdString) {
        int count = 0;
        String errorLog;
        org.apache.lucene.g.af searcher = acquireSearcher();
        if (searcher == null) {
            return count;
        }
        try {
            org.apache.lucene.g.c_2 query = buildQuery(keyword, sessionIdString);
            // Integer.MAX_VALUE is passed so that result.a holds the full number of matches.
            bh result = searcher.a(query, Integer.MAX_VALUE);
            count = result.a;
            Log.i("LuceneIndex", "total match count=" + result.a);
        } catch (org.apache.lucene.a.a.a_2 e1) {
            e1.printStackTrace();
            errorLog = "querySessionMatchCount parse error";
            NimLogger.error(TAG, errorLog, e1);
        } catch (IOException e2) {
            errorLog = "querySessionMatchCount error";
            NimLogger.error(TAG, errorLog, e2);
        } finally {
            try {
                searcherManager.e(searcher);
            } catch (IOException e) {
                NimLogger.error(TAG, "searchManager release error, e=" + e.getMessage(), e);
            }
        }
        return count;
    }

    /**
     * Rounds up: 45 matches with pageSize 20 gives 45 / 20 = 2 with remainder 5, so 3 pages. A
     * pageSize of 0 or less becomes Integer.MAX_VALUE, which gives 1 page when anything matches
     * and 0 otherwise.
     */
    public final synchronized int countPages(String keyword, String sessionIdString, int pageSize) {
        pageSize = pageSize <= 0 ? Integer.MAX_VALUE : pageSize;
        // countMatches is also synchronized; the lock is reentrant, so calling it while holding
        // the lock does not block.
        int count = countMatches(keyword, sessionIdString);
        if (count % pageSize == 0) {
            return count / pageSize;
        } else {
            return count / pageSize + 1;
        }
    }

    /**
     * keyword must not be null because it is trimmed first. The session ID (when given) and the
     * type are added as FILTER clauses, and every token is added as a MUST clause, so a match has
     * to contain all tokens.
     */
    private static org.apache.lucene.g.c_2 buildQuery(String keyword, String sessionIdString) throws org.apache.lucene.a.a.a_2 {
        String keywordTemp = keyword.trim();
        org.apache.lucene.g.c_2.a_2 booleanQueryBuilder = new org.apache.lucene.g.c_2.a_2();
        if (sessionIdString != null) {//查询会话id
            be sessionIdQuery = new be(new cq(IndexFields.ID, sessionIdString));
            booleanQueryBuilder.a(sessionIdQuery, FILTER);
        }
        be typeQuery = new be(new cq(IndexFields.TYPE, Long.valueOf(65536L).toString()));
        booleanQueryBuilder.a(typeQuery, FILTER);
        // Each token comes as a raw Pair whose first value is the text and whose second value is a
        // Boolean. True sends the text to buildPhraseQuery; false makes a single CONTENT query
        // from the whole token.
        for (Pair token : QueryTokenizer.Holder.INSTANCE.tokenize(keywordTemp)) {//分词，list <词，是否按短语匹配>
            if ((Boolean) token.second) {
                an phraseQuery = buildPhraseQuery((String) token.first);
                booleanQueryBuilder.a(phraseQuery, MUST);//这个Occur是must
            } else {
                ao query = new ao(new cq(IndexFields.CONTENT, (String) token.first));
                booleanQueryBuilder.a(query, MUST);
            }
        }
        return booleanQueryBuilder.a();//多条件制作器最后要build一下
    }

    /**
     * Every query method sorts with this same SEQ_ID long field and flag, so page positions taken
     * from one search stay valid in the next.
     */
    private static bb createSort() {
        bc sortField = new bc(IndexFields.SEQ_ID, bc.a_2.LONG, true);
        return new bb(sortField);
    }

    /**
     * A null result gives null. Otherwise the list is sized to the hits actually returned, not to
     * the total count.
     */
    private static List<NIMIndexRecord> toRecords(bh result, org.apache.lucene.g.af searcher) throws IOException {
        if (result == null) {
            return null;
        }
        List<NIMIndexRecord> records = new ArrayList<NIMIndexRecord>(result.b.length);
        for (aw hit : result.b) {
            records.add(RecordConverter.toRecord(searcher.a(hit.c), hit));
        }
        return records;
    }

    /**
     * Splits the keyword into one CONTENT term per Java char, e.g. "abc" gives terms "a", "b", "c"
     * in that order. A surrogate pair therefore becomes two terms, and an empty keyword adds none.
     */
    private static an buildPhraseQuery(String keyword) {
        an.a_2 builder = new an.a_2();
        builder.a(0);
        for (int i = 0; i < keyword.length(); i++) {
            cq term = new cq(IndexFields.CONTENT, "" + keyword.charAt(i));
            builder.a(term);
        }
        return builder.a();//an构造完成
    }

    /**
     * Returns 0 when nothing has been saved for this account, or after deleteByType or deleteAll.
     */
    public final long getVersion() {
        return getPreferences().getLong(VERSION_KEY, 0);
    }

    private void saveVersion(long seqId) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putLong(VERSION_KEY, seqId);
        // apply() writes to disk in the background, and the new value is visible to getVersion
        // right away.
        editor.apply();
    }
}

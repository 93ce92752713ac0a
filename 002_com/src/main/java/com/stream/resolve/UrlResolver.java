package com.stream.resolve;

import android.text.TextUtils;

import com.api.fetch.ContainsMatchResolver;
import com.api.fetch.EncodedTableLookup;
import com.api.fetch.FormattedJsonLookup;
import com.api.fetch.HeaderJsonLookup;
import com.api.fetch.HttpPageParser;
import com.api.fetch.JsonArrayLookup4;
import com.api.fetch.JsonFirstValueFetcher;
import com.api.fetch.JsonKeyLookup;
import com.api.fetch.JsonListLookup;
import com.api.fetch.JsonListLookup2;
import com.api.fetch.JsonPostTranslator;
import com.api.fetch.LineLookup;
import com.api.fetch.ListLookup;
import com.api.fetch.MappedPageFetcher;
import com.api.fetch.MappedQueryResolver;
import com.api.fetch.NestedJsonLookup;
import com.api.fetch.PageRegexFetcher;
import com.api.fetch.PostLookup;
import com.api.fetch.PrefixContainsResolver;
import com.api.fetch.ProxyUrlResolver;
import com.api.fetch.ProxyUrlTranslator;
import com.api.fetch.RefererLookup;
import com.api.fetch.RegexLookup;
import com.api.fetch.RegexTranslator;
import com.api.fetch.SignedJsonFetcher;
import com.api.fetch.SignedLookupResolver;
import com.api.fetch.SignedQuery;
import com.api.fetch.SignedQueryTranslator;
import com.api.fetch.SignedUrlResolver;
import com.api.fetch.StrippedJsonResolver;
import com.api.fetch.TimeWindowResolver;
import com.api.fetch.TimestampedFetcher;
import com.api.fetch.TokenLookup;
import com.api.fetch.TranslationLookup;
import com.cyratia.report.FirstLinkParser;
import com.cyratia.report.PlayLinkParser;
import com.cyratia.report.RandomItemFetcher;
import com.cyratia.report.SignedCookieResolver;
import com.cyratia.report.SignedRequest;
import com.cyratia.report.UrlFetcher;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Turns a channel source into the address the player opens. A source "<resolver>://<id>" goes to
 * the resolver of that name (its class name in lower case) with the stream id the resolver takes
 * from it; any other source is already a stream address and plays as it is.
 */
public class UrlResolver {
    private static UrlResolver instance;
    private final Map<String, BaseResolver> resolvers = new HashMap<>();
    public volatile String playResult;

    private UrlResolver() {
        BaseResolver[] all = {new ContainsMatchResolver(), new EncodedTableLookup(), new FormattedJsonLookup(),
                new HeaderJsonLookup(), new HttpPageParser(), new JsonArrayLookup4(), new JsonFirstValueFetcher(),
                new JsonKeyLookup(), new JsonListLookup(), new JsonListLookup2(), new JsonPostTranslator(),
                new LineLookup(), new ListLookup(), new MappedPageFetcher(), new MappedQueryResolver(),
                new NestedJsonLookup(), new PageRegexFetcher(), new PostLookup(), new PrefixContainsResolver(),
                new ProxyUrlResolver(), new ProxyUrlTranslator(), new RefererLookup(), new RegexLookup(),
                new RegexTranslator(), new SignedJsonFetcher(), new SignedLookupResolver(), new SignedQuery(),
                new SignedQueryTranslator(), new SignedUrlResolver(), new StrippedJsonResolver(),
                new TimeWindowResolver(), new TimestampedFetcher(), new TokenLookup(), new TranslationLookup(),
                new FirstLinkParser(), new com.cyratia.report.JsonUrlResolver(),
                new PlayLinkParser(), new RandomItemFetcher(), new SignedCookieResolver(), new SignedRequest(),
                new UrlFetcher(), new com.player.parse.JsonUrlResolver(), new PlayUrlResolver()};
        for (BaseResolver resolver : all) {
            resolvers.put(resolver.getClass().getName().toLowerCase(Locale.ROOT), resolver);
        }
    }

    public static synchronized UrlResolver get() {
        if (instance == null) {
            instance = new UrlResolver();
        }
        return instance;
    }

    /** What is played when a source can't be resolved: nothing. */
    public static String getErrorUrl() {
        return "";
    }

    /**
     * Resolves a source whose scheme names its resolver class: the source itself when no resolver
     * has that name, the error address when the resolver fails or finds nothing.
     */
    public String play(String source) {
        int end = source.indexOf("://");
        BaseResolver resolver = end > 0 ? resolvers.get(source.substring(0, end).toLowerCase(Locale.ROOT)) : null;
        if (resolver == null) {
            return source;
        }
        try {
            String url = resolver.process(resolver.getStreamId(source));
            return TextUtils.isEmpty(url) ? getErrorUrl() : url;
        } catch (Exception e) {
            e.printStackTrace();
            return getErrorUrl();
        }
    }

    /** Resolves on a worker, waiting at most 15 seconds for it; the error address when it fails or is late. */
    public String playAsync(String source) {
        playResult = null;
        Thread worker = new Thread(new LoadTask(this, source));
        worker.start();
        try {
            worker.join(TimeUnit.SECONDS.toMillis(15));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String result = playResult;
        return TextUtils.isEmpty(result) ? getErrorUrl() : result;
    }

    public void deliverPlayUrl(OnLoadedListener listener, String source) {
        listener.onLoaded(play(source));
    }
}

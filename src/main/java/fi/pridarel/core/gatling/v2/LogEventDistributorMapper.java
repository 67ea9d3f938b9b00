/*
 * Builds a LogEventDistributor for a player from a pair of JSON specifications, the logger spec
 * first and the target spec second, plus the media's passthrough variables. For RSS podcasts it
 * first narrows both specs. The logger spec keeps only the targets named rac or ga, with its
 * events and heartbeat unchanged. The target spec is replaced by one with no targets and no events
 * that keeps only its heartbeat. Other media use both specs as given.
 */
package fi.pridarel.core.gatling.v2;

import fi.pridarel.player2.analytics.domain.LogTarget;
import fi.pridarel.player2.analytics.implementation.json.JSONSpecification;
import fi.pridarel.player2.analytics.types.LogEventDistributor;
import fi.pridarel.player2.players.LocalPridarelPlayer;
import fi.pridarel.player2.players.domain.LoadContext;
import io.reactivex.functions.Function;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.Pair;
import kotlin.collections.ArraysKt;
import java.util.Collections;

public final class LogEventDistributorMapper implements Function {
    public final LocalPridarelPlayer player;
    public final LoadContext loadContext;
    public final Map passthroughVariables;

    public LogEventDistributorMapper(LocalPridarelPlayer player, LoadContext loadContext, Map passthroughVariables) {
        this.player = player;
        this.loadContext = loadContext;
        this.passthroughVariables = passthroughVariables;
    }

    public final Object apply(Object obj) {
        Pair pair = (Pair) obj;
        JSONSpecification loggerSpec = (JSONSpecification) pair.getFirst();
        JSONSpecification targetSpec = (JSONSpecification) pair.getSecond();
        if (this.loadContext.mediaXml.isRssPodcast()) {
            // Podcasts only log to these targets
            String[] allowedTargets = {"rac", "ga"};
            Map<String, LogTarget> targets = loggerSpec.getTargets();
            // LinkedHashMap keeps the remaining targets in their original order.
            Map<String, LogTarget> filteredTargets = new LinkedHashMap<>();
            for (Map.Entry<String, LogTarget> entry : targets.entrySet()) {
                LogTarget value = entry.getValue();
                if (ArraysKt.contains(allowedTargets, entry.getKey())) {
                    filteredTargets.put(entry.getKey(), value);
                }
            }
            loggerSpec = new JSONSpecification(filteredTargets, loggerSpec.getEvents(), loggerSpec.getHeartBeatSpec());
            // One immutable empty map serves as both the targets and the events of the replacement
            // target spec.
            Map emptyMap = Collections.emptyMap();
            targetSpec = new JSONSpecification(emptyMap, emptyMap, targetSpec.getHeartBeatSpec());
        }

        return new LogEventDistributor(this.player.getEnv(), loggerSpec, targetSpec, this.passthroughVariables);
    }
}

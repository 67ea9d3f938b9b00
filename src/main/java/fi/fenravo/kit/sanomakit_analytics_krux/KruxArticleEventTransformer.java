package fi.fenravo.kit.sanomakit_analytics_krux;

import fi.fenravo.kit.sanomakit_analytics_base.events.ArticleView;

/** An article view is named by the article's title. */
public class KruxArticleEventTransformer extends KruxBaseEventTransformer<ArticleView> {

    public KruxArticleEventTransformer(final boolean strictMode) {
        super(strictMode);
    }

    @Override
    public String getPageNameFromEvent(ArticleView event) {
        return event.getTitle();
    }
}

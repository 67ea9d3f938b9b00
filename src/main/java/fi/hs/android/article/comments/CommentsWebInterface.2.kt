package fi.hs.android.article.comments

import mu.KotlinLogging

val logger = KotlinLogging.logger {  }

/**
 * Builds a javascript: URL that dispatches a 'comment:pass-jwt-token' window event carrying the
 * token.
 */
private fun passJwtTokenJS(jwtToken: String) = "javascript:" + """
        window.dispatchEvent(new CustomEvent('comment:pass-jwt-token', {
            detail: {
                jwt: "$jwtToken"
            }
        }));
        """

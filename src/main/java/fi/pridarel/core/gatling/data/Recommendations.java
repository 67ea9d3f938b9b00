/*
 * Holds the sequence neighbours and the recommended ids for a clip, plus the reference types used
 * to tag how playback was reached.
 */
package fi.pridarel.core.gatling.data;

import java.util.Collections;
import java.util.List;

public class Recommendations {
  /**
   * Uses -1 for both sequence positions and an empty list for the shared empty value.
   */
  public static final Recommendations EMPTY = new Recommendations(-1, -1, Collections.<Integer>emptyList());

  public enum RecommendationType {
    next_in_sequence("seq"),
    recommendation("rec"),
    /**
     * The empty ref type goes unused when building vidref, which only reads the ref type for
     * recommendation ("rec") and next_in_sequence ("seq").
     */
    previous_in_sequence(""),
    no_recommendation("");

    private final String refType;

    RecommendationType(String refType) {
      this.refType = refType;
    }

    public String getRefType() {
      return refType;
    }

  }

  public final int next_in_sequence;
  public final int previous_in_sequence;
  public final List<Integer> recommended;

  public Recommendations(int next_in_sequence, int previous_in_sequence, List<Integer> recommended) {
    this.next_in_sequence = next_in_sequence;
    this.previous_in_sequence = previous_in_sequence;
    this.recommended = recommended;
  }

  @Override public String toString() {
    return "Recommendations{" +
            "next_in_sequence=" + next_in_sequence +
            ", previous_in_sequence=" + previous_in_sequence +
            ", recommended=" + recommended +
            '}';
  }
}

package fi.pridarel.core.base.utils.helpers;

import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class DateUtils {
  /*
  * API date time formatter
  * Joda-Time classes are intended to be immutable and thread-safe.
  */
  public static final DateTimeFormatter API_DATE_TIME_FORMATTER = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss")
          .withZone(DateTimeZone.forID("Europe/Helsinki"));
}

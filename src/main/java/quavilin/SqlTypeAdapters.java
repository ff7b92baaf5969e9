package quavilin;

import com.google.gson.internal.sql.SqlDateTypeAdapter;
import com.google.gson.internal.sql.SqlTimeTypeAdapter;
import com.google.gson.internal.sql.SqlTimestampTypeAdapter;

import java.sql.Date;
import java.sql.Timestamp;

import pa.x_2;

/**
 * Holds the SQL date converters and adapters only when java.sql classes can be loaded. Otherwise
 * every field below is null, so callers must check sqlAvailable before using them.
 */
public final class SqlTypeAdapters {
   public static sa.a.b_2<? extends java.util.Date> dateFactory;
   public static final boolean sqlAvailable;
   public static x_2 dateAdapter;
   public static sa.a.b_2<? extends java.util.Date> timestampFactory;
   public static x_2 timeAdapter;
   public static final x_2 timestampAdapter;

   static {
      boolean available;
      try {
         // Loading by name keeps this class loadable where java.sql is absent; the failure is
         // caught instead.
         Class.forName("java.sql.Date");
         available = true;
      } catch (ClassNotFoundException ignored) {
         available = false;
      }

      sqlAvailable = available;
      x_2 timestamp;
      if (available) {
         // Both converters rebuild the value from getTime(), so only the epoch milliseconds carry
         // over.
         dateFactory = new sa.a.b_2<Date>(Date.class) {
            @Override
            public Date d(java.util.Date date) {
               return new Date(date.getTime());
            }
         };
         timestampFactory = new sa.a.b_2<Timestamp>(Timestamp.class) {
            @Override
            public Timestamp d(java.util.Date date) {
               return new Timestamp(date.getTime());
            }
         };
         dateAdapter = SqlDateTypeAdapter.FACTORY;
         timeAdapter = SqlTimeTypeAdapter.FACTORY;
         timestamp = SqlTimestampTypeAdapter.FACTORY;
      } else {
         timestamp = null;
         dateFactory = null;
         timestampFactory = null;
         dateAdapter = null;
         timeAdapter = null;
      }

      timestampAdapter = timestamp;
   }
}

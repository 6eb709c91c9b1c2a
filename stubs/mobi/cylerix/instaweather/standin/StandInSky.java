// Part of the stand-in for the weather servers (see StandInWeatherServer): stands in for the answers
// of Wunderground (conditions, forecast, forecast10day, hourly, astronomy, alerts, geolookup,
// history_YYYYMMDD, yesterday) and of WorldWeatherOnline past weather. The weather of a point is
// computed: mean temperature from latitude, season (day of year) and elevation, a daily curve by
// hour, the condition from a deterministic function of place and day, sunrise and sunset from
// latitude and day of year (solar declination and equation of time), the moon from its mean cycle.
package mobi.cylerix.instaweather.standin;

import static mobi.cylerix.instaweather.standin.StandInWeatherServer.a;
import static mobi.cylerix.instaweather.standin.StandInWeatherServer.o;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class StandInSky {

    // Conditions: Wunderground icon, text; WorldWeatherOnline text, icons, code; diurnal half range (C),
    // humidity (%), chance of precipitation (%), precipitation (mm a day), visibility (km), sun let through.
    private static final String[] ICON = {"clear", "partlycloudy", "mostlycloudy", "cloudy", "hazy", "fog", "chancerain", "rain",
            "tstorms", "chancesnow", "snow", "flurries", "sleet"};
    private static final String[] TEXT = {"Clear", "Partly Cloudy", "Mostly Cloudy", "Overcast", "Haze", "Fog", "Chance of Rain", "Rain",
            "Thunderstorm", "Chance of Snow", "Snow", "Flurries", "Sleet"};
    private static final String[] WWO_TEXT = {"Sunny", "Partly cloudy", "Cloudy", "Overcast", "Mist", "Fog", "Patchy rain possible",
            "Moderate rain", "Moderate or heavy rain with thunder", "Patchy snow possible", "Moderate snow", "Light snow", "Light sleet"};
    private static final String[] WWO_DAY = {"sunny", "sunny_intervals", "white_cloud", "black_low_cloud", "mist", "fog",
            "light_rain_showers", "cloudy_with_light_rain", "thunderstorms", "light_snow_showers", "heavy_snow_showers",
            "cloudy_with_light_snow", "cloudy_with_sleet"};
    private static final String[] WWO_NIGHT = {"clear_sky_night", "clear_sky_night", "black_low_cloud", "black_low_cloud", "mist", "fog",
            "light_rain_showers_night", "cloudy_with_light_rain_night", "thunderstorms_night", "light_snow_showers_night",
            "heavy_snow_showers_night", "cloudy_with_light_snow_night", "cloudy_with_sleet_night"};
    private static final int[] WWO_CODE = {113, 116, 119, 122, 143, 248, 176, 302, 389, 179, 332, 323, 317};
    private static final double[] AMP = {6, 5, 4, 2.5, 4, 2, 3.5, 2, 4, 3, 2, 3, 2};
    private static final int[] HUMID = {50, 58, 66, 76, 62, 97, 78, 90, 85, 80, 90, 85, 92};
    private static final int[] POP = {0, 5, 10, 20, 0, 10, 40, 90, 70, 40, 90, 60, 80};
    private static final double[] RAIN_MM = {0, 0, 0, 0, 0, 0, 1, 8, 15, 0.5, 6, 2, 5};
    private static final double[] VIS_KM = {16, 16, 16, 14, 5, 0.4, 12, 6, 8, 10, 2, 5, 4};
    private static final double[] SUN = {1, 0.85, 0.6, 0.35, 0.7, 0.4, 0.6, 0.3, 0.35, 0.6, 0.3, 0.4, 0.3};
    private static final int[] WEIGHT = {24, 20, 14, 10, 4, 4, 10, 9, 5};
    private static final int CHANCE_RAIN = 6, RAIN = 7, STORM = 8, CHANCE_SNOW = 9, SNOW = 10, FLURRIES = 11, SLEET = 12;
    private static final String[] DIR = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    private static final String TERMS = "http://www.wunderground.com/weather/api/d/terms.html";
    private static final double MOON_MONTH = 29.530588853;
    private static final long NEW_MOON_2000 = 947182440L;

    final double lat, lon;
    final StandInWeatherServer.Place near;
    final ZoneId zone;
    private final int elevation;
    private final long cellLat, cellLon;

    StandInSky(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
        near = StandInWeatherServer.nearest(lat, lon);
        double km = StandInWeatherServer.distanceKm(lat, lon, near.lat, near.lon);
        // The real service reports the location's own time zone, but a point 1000 km or more from
        // every known place gets a fixed whole-hour offset here, with no daylight saving: lon
        // -73.9 gives -4.93, rounded to UTC-5 all year.
        zone = km < 1000 ? ZoneId.of(near.tz) : ZoneOffset.ofHours((int) Math.round(lon / 15));
        // Beyond 100 km from the nearest known place the elevation is 0, and within it the
        // elevation is that place's; the real answer carries the observing station's own
        // elevation.
        elevation = km < 100 ? near.elevation : 0;
        cellLat = Math.round(lat * 10);
        cellLon = Math.round(lon * 10);
    }

    // =========================================================================
    // The model
    // =========================================================================

    /** Deterministic number in [0, 1) from three integers and a salt (splitmix64 finaliser). */
    static double rnd(long a, long b, long c, int salt) {
        long z = a * 0x9E3779B97F4A7C15L ^ Long.rotateLeft(b * 0xC2B2AE3D27D4EB4FL, 21)
                ^ Long.rotateLeft(c * 0x165667B19E3779F9L, 42) ^ salt * 0xD6E8FEB86659FD93L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return ((z ^ (z >>> 31)) >>> 11) * 0x1.0p-53;
    }

    /** Daily mean temperature (C) by latitude, season and elevation, plus a day-to-day swing. */
    double mean(LocalDate d) {
        double season = 0.22 * Math.abs(lat) * Math.cos(2 * Math.PI * (d.getDayOfYear() - 200) / 365.25) * Math.signum(lat);
        return 28 - 0.0068 * lat * lat + season - 0.0065 * elevation + (rnd(cellLat, cellLon, d.toEpochDay(), 10) - 0.5) * 6;
    }

    /** The day's condition: a weighted pick by place and day, turned to snow or sleet when cold. */
    int cond(LocalDate d) {
        double r = rnd(cellLat, cellLon, d.toEpochDay(), 11) * 100, mean = mean(d);
        int c = 0;
        while (r >= WEIGHT[c]) r -= WEIGHT[c++];
        if (mean <= 0.5) {
            if (c == RAIN || c == STORM) c = SNOW;
            else if (c == CHANCE_RAIN) c = mean < -8 ? FLURRIES : CHANCE_SNOW;
        } else if (mean <= 2.5 && c == RAIN) {
            c = SLEET;
        }
        return c == STORM && mean < 12 ? RAIN : c;
    }

    /** Temperature at a local hour, the curve peaking at 15:00 and blended with the next or previous day. */
    double temp(LocalDate d, double h) {
        LocalDate other = h < 12 ? d.minusDays(1) : d.plusDays(1);
        double w = Math.abs(h - 12) / 24;
        double mean = mean(d) * (1 - w) + mean(other) * w, amp = AMP[cond(d)] * (1 - w) + AMP[cond(other)] * w;
        return mean + amp * Math.cos(2 * Math.PI * (h - 15) / 24);
    }

    double windKph(LocalDate d, double h) {
        int c = cond(d);
        double base = 4 + rnd(cellLat, cellLon, d.toEpochDay(), 12) * 22 + (c == STORM ? 12 : c == RAIN || c == SNOW ? 6 : 0);
        return base * (0.8 + 0.3 * Math.cos(2 * Math.PI * (h - 15) / 24));
    }

    int windDeg(LocalDate d) {
        return (int) (rnd(cellLat, cellLon, d.toEpochDay(), 13) * 360);
    }

    double pressureMb(LocalDate d, double h) {
        return 1016 + (rnd(cellLat, cellLon, d.toEpochDay(), 14) - 0.5) * 20 - (POP[cond(d)] >= 70 ? 9 : 0) + Math.sin(h / 24 * 2 * Math.PI);
    }

    double humidity(LocalDate d, double h) {
        int c = cond(d);
        return Math.max(10, Math.min(100, HUMID[c] + 12 * Math.cos(2 * Math.PI * (h - 5) / 24) * (c <= 1 ? 1 : 0.5)));
    }

    static double dew(double t, double rh) {
        double g = Math.log(rh / 100) + 17.62 * t / (243.12 + t);
        return 243.12 * g / (17.62 - g);
    }

    /** Wind chill below 10 C, humidex from 27 C, else the temperature. */
    static double feels(double t, double kph, double rh) {
        if (t <= 10 && kph > 4.8) {
            double v = Math.pow(kph, 0.16);
            return 13.12 + 0.6215 * t - 11.37 * v + 0.3965 * t * v;
        }
        return t >= 27 ? t + 0.5555 * (6.112 * Math.pow(10, 7.5 * t / (237.7 + t)) * rh / 100 - 10) : t;
    }

    private static double declination(double dayOfYear) {
        return Math.toRadians(-23.44 * Math.cos(2 * Math.PI * (dayOfYear + 10) / 365));
    }

    /** Equation of time in minutes. */
    private static double eot(double dayOfYear) {
        double b = 2 * Math.PI * (dayOfYear - 81) / 364;
        return 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
    }

    /** Sunrise and sunset in local minutes of the day; polar night gives both at noon, midnight sun 0 and 1439. */
    int[] sun(LocalDate d) {
        double doy = d.getDayOfYear(), decl = declination(doy), phi = Math.toRadians(lat);
        double cosw = (Math.sin(Math.toRadians(-0.833)) - Math.sin(phi) * Math.sin(decl)) / (Math.cos(phi) * Math.cos(decl));
        int offset = zone.getRules().getOffset(d.atTime(12, 0)).getTotalSeconds() / 60;
        double noon = (12 - lon / 15 - eot(doy) / 60) * 60 + offset;
        if (cosw >= 1) return new int[] {wrap(noon), wrap(noon)};
        if (cosw <= -1) return new int[] {0, 1439};
        double half = Math.toDegrees(Math.acos(cosw)) * 4;
        return new int[] {wrap(noon - half), wrap(noon + half)};
    }

    private static int wrap(double minutes) {
        return (int) Math.floorMod(Math.round(minutes), 1440L);
    }

    boolean night(ZonedDateTime t) {
        int[] s = sun(t.toLocalDate());
        int m = t.getHour() * 60 + t.getMinute();
        return s[0] <= s[1] ? m < s[0] || m >= s[1] : m >= s[1] && m < s[0];
    }

    /** Sine of the sun's elevation. */
    double sunHeight(ZonedDateTime t) {
        ZonedDateTime u = t.withZoneSameInstant(ZoneOffset.UTC);
        double doy = u.getDayOfYear(), decl = declination(doy), phi = Math.toRadians(lat);
        double solar = u.getHour() + u.getMinute() / 60.0 + lon / 15 + eot(doy) / 60;
        return Math.sin(phi) * Math.sin(decl) + Math.cos(phi) * Math.cos(decl) * Math.cos(Math.toRadians((solar - 12) * 15));
    }

    int uv(ZonedDateTime t) {
        return (int) Math.round(12 * Math.pow(Math.max(0, sunHeight(t)), 2.5) * SUN[cond(t.toLocalDate())]);
    }

    static double moonAge(ZonedDateTime t) {
        return ((t.toEpochSecond() - NEW_MOON_2000) / 86400.0 % MOON_MONTH + MOON_MONTH) % MOON_MONTH;
    }

    static String moonPhase(double age) {
        String[] names = {"New Moon", "Waxing Crescent", "First Quarter", "Waxing Gibbous", "Full Moon", "Waning Gibbous",
                "Last Quarter", "Waning Crescent", "New Moon"};
        return names[(int) Math.floor((age / MOON_MONTH * 8) + 0.5)];
    }

    static int moonLight(double age) {
        return (int) Math.round(50 * (1 - Math.cos(2 * Math.PI * age / MOON_MONTH)));
    }

    // =========================================================================
    // Wunderground
    // =========================================================================

    /** Answers api/{KEY}/{features...}/lang:{LANG}/q/{lat},{lon}.json or .../q/{country}/{city}.json. */
    static JSONObject wunderground(String rest) {
        String[] seg = rest.split("/");
        int q = -1;
        for (int i = 1; i < seg.length && q < 0; i++) if (seg[i].equals("q")) q = i;
        // Only the key's form is checked, so any key made of letters, digits and underscores is
        // accepted, while the real service answers keynotfound for a key it does not know.
        if (!seg[0].matches("[A-Za-z0-9_]+")) return wuError("keynotfound", "this key does not exist");
        if (q < 0 || q == seg.length - 1) return wuError("querynotfound", "No cities match your search query");
        List<String> features = new ArrayList<>();
        for (int i = 1; i < q; i++) if (!seg[i].startsWith("lang:") && !seg[i].isEmpty()) features.add(seg[i]);
        String query = String.join("/", java.util.Arrays.copyOfRange(seg, q + 1, seg.length)).replaceAll("\\.json$", "");
        double[] ll = StandInWeatherServer.latLng(query);
        if (ll == null && seg.length - q == 3) {
            StandInWeatherServer.Place place = StandInWeatherServer.byName(seg[q + 1], seg[q + 2].replaceAll("\\.json$", ""));
            if (place != null) ll = new double[] {place.lat, place.lon};
        }
        if (ll == null) return wuError("querynotfound", "No cities match your search query");
        if (features.isEmpty()) return wuError("unknownfeature", "");
        JSONObject named = new JSONObject();
        for (String feature : features) {
            if (!feature.matches("alerts|forecast|forecast10day|conditions|astronomy|hourly|geolookup|yesterday|history_\\d{8}")) {
                return wuError("unknownfeature", "");
            }
            put(named, feature, 1);
        }
        StandInSky sky = new StandInSky(ll[0], ll[1]);
        ZonedDateTime now = ZonedDateTime.now(sky.zone);
        JSONObject out = o("response", o("version", "0.1", "termsofService", TERMS, "features", named));
        if (features.contains("geolookup")) put(out, "location", sky.location(query));
        if (features.contains("conditions")) put(out, "current_observation", sky.current(now));
        if (features.contains("forecast10day")) put(out, "forecast", sky.forecast(now, 10));
        else if (features.contains("forecast")) put(out, "forecast", sky.forecast(now, 4));
        if (features.contains("astronomy")) {
            put(out, "moon_phase", sky.moon(now));
            put(out, "sun_phase", o("sunrise", sky.clock(sky.sun(now.toLocalDate())[0]), "sunset", sky.clock(sky.sun(now.toLocalDate())[1])));
        }
        if (features.contains("hourly")) put(out, "hourly_forecast", sky.hourly(now));
        if (features.contains("alerts")) put(out, "alerts", sky.alerts(now));
        for (String feature : features) {
            if (feature.equals("yesterday")) put(out, "history", sky.history(now.toLocalDate().minusDays(1), now));
            if (feature.startsWith("history_")) {
                String day = feature.substring(8);
                try {
                    LocalDate date = LocalDate.of(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(4, 6)),
                            Integer.parseInt(day.substring(6)));
                    put(out, "history", sky.history(date, now));
                } catch (java.time.DateTimeException e) {
                    return wuError("invalidquery", "The date is not valid");
                }
            }
        }
        return out;
    }

    private static JSONObject wuError(String type, String description) {
        return o("response", o("version", "0.1", "termsofService", TERMS, "features", o(),
                "error", o("type", type, "description", description)));
    }

    private JSONObject location(String query) {
        // zip, magic and wmo are fixed and both station lists are empty, while the real geolookup
        // gives the place's own codes and lists nearby airport and personal weather stations.
        return o("type", "CITY", "country", near.cc, "country_iso3166", near.cc, "country_name", near.country,
                "state", "US".equals(near.cc) ? near.adminShort : "", "city", near.name,
                "tz_short", fmt(ZonedDateTime.now(zone), "zzz"), "tz_long", zone.getId(),
                "lat", String.valueOf(StandInWeatherServer.round(lat, 6)), "lon", String.valueOf(StandInWeatherServer.round(lon, 6)),
                "zip", "00000", "magic", "1", "wmo", "99999", "l", "/q/" + query, "requesturl", "", "wuiurl", "",
                "nearby_weather_stations", o("airport", o("station", a()), "pws", o("station", a())));
    }

    private JSONObject current(ZonedDateTime now) {
        LocalDate d = now.toLocalDate();
        double h = now.getHour() + now.getMinute() / 60.0;
        int c = cond(d);
        double t = temp(d, h), rh = humidity(d, h), td = dew(t, rh), kph = windKph(d, h), gust = kph > 10 ? kph * 1.5 : 0;
        double mb = pressureMb(d, h), feels = feels(t, kph, rh), vis = VIS_KM[c];
        int deg = windDeg(d);
        ZonedDateTime obs = now.minusMinutes(now.getMinute() % 10).truncatedTo(ChronoUnit.MINUTES);
        String dir = longDir(deg);
        String wind = kph < 2 ? "Calm" : "From the " + dir + " at " + s1(mph(kph)) + " MPH" + (gust > 0 ? " Gusting to " + s1(mph(gust)) + " MPH" : "");
        double today = RAIN_MM[c] * h / 24;
        JSONObject place = o("full", near.description(), "city", near.name, "state", "US".equals(near.cc) ? near.adminShort : "",
                "state_name", near.country, "country", near.cc, "country_iso3166", near.cc, "zip", "00000", "magic", "1", "wmo", "99999",
                "latitude", s1(lat), "longitude", s1(lon), "elevation", String.valueOf(elevation));
        // station_id is always STANDIN, pressure_trend is always 0, zip, magic and wmo are fixed,
        // and the forecast, history and observation URLs are empty, while the real service names a
        // real station and links its pages.
        return o("image", o("url", "http://icons.wxug.com/graphics/wu2/logo_130x80.png", "title", "Weather Underground", "link", ""),
                "display_location", place, "observation_location", place, "estimated", o(), "station_id", "STANDIN",
                "observation_time", "Last Updated on " + fmt(obs, "MMMM d, h:mm a zzz"),
                "observation_time_rfc822", fmt(obs, "EEE, dd MMM yyyy HH:mm:ss Z"), "observation_epoch", String.valueOf(obs.toEpochSecond()),
                "local_time_rfc822", fmt(now, "EEE, dd MMM yyyy HH:mm:ss Z"), "local_epoch", String.valueOf(now.toEpochSecond()),
                "local_tz_short", fmt(now, "zzz"), "local_tz_long", zone.getId(), "local_tz_offset", fmt(now, "Z"),
                "weather", TEXT[c], "temperature_string", s1(f(t)) + " F (" + s1(t) + " C)",
                "temp_f", r1(f(t)), "temp_c", r1(t), "relative_humidity", Math.round(rh) + "%",
                "wind_string", wind, "wind_dir", dir, "wind_degrees", deg, "wind_mph", r1(mph(kph)), "wind_gust_mph", s1(mph(gust)),
                "wind_kph", r1(kph), "wind_gust_kph", s1(gust), "pressure_mb", s(mb), "pressure_in", String.format(Locale.ROOT, "%.2f", mb * 0.02953),
                "pressure_trend", "0", "dewpoint_string", s(f(td)) + " F (" + s(td) + " C)", "dewpoint_f", Math.round(f(td)), "dewpoint_c", Math.round(td),
                "heat_index_string", t >= 27 ? s(f(feels)) + " F (" + s(feels) + " C)" : "NA",
                "heat_index_f", t >= 27 ? s(f(feels)) : "NA", "heat_index_c", t >= 27 ? s(feels) : "NA",
                "windchill_string", t <= 10 && kph > 4.8 ? s(f(feels)) + " F (" + s(feels) + " C)" : "NA",
                "windchill_f", t <= 10 && kph > 4.8 ? s(f(feels)) : "NA", "windchill_c", t <= 10 && kph > 4.8 ? s(feels) : "NA",
                "feelslike_string", s(f(feels)) + " F (" + s(feels) + " C)", "feelslike_f", s(f(feels)), "feelslike_c", s(feels),
                "visibility_mi", s1(vis / 1.609344), "visibility_km", s1(vis),
                "solarradiation", s(Math.max(0, sunHeight(now)) * 1000 * SUN[c]), "UV", String.valueOf(uv(now)),
                "precip_1hr_string", "0.00 in ( 0 mm)", "precip_1hr_in", String.format(Locale.ROOT, "%.2f", RAIN_MM[c] / 24 / 25.4),
                "precip_1hr_metric", s(RAIN_MM[c] / 24), "precip_today_string", String.format(Locale.ROOT, "%.2f in (%d mm)", today / 25.4, Math.round(today)),
                "precip_today_in", String.format(Locale.ROOT, "%.2f", today / 25.4), "precip_today_metric", s(today),
                "icon", ICON[c], "icon_url", iconUrl(c, night(now)),
                "forecast_url", "", "history_url", "", "ob_url", "");
    }

    private JSONObject forecast(ZonedDateTime now, int days) {
        JSONArray txt = new JSONArray(), simple = new JSONArray();
        for (int i = 0; i < days; i++) {
            LocalDate d = now.toLocalDate().plusDays(i);
            int c = cond(d), deg = windDeg(d);
            double hi = temp(d, 15), lo = temp(d, 3), kph = windKph(d, 15), mm = RAIN_MM[c];
            double snowCm = c >= CHANCE_SNOW && c <= FLURRIES ? mm : c == SLEET ? mm / 2 : 0;
            String weekday = d.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            txt.put(txtDay(2 * i, c, false, weekday, hi, kph, deg));
            txt.put(txtDay(2 * i + 1, c, true, weekday + " Night", lo, kph * 0.7, deg));
            ZonedDateTime at = ZonedDateTime.of(d, LocalTime.of(19, 0), zone);
            simple.put(o("date", o("epoch", String.valueOf(at.toEpochSecond()), "pretty", fmt(at, "h:mm a zzz 'on' MMMM d, yyyy"),
                            "day", d.getDayOfMonth(), "month", d.getMonthValue(), "year", d.getYear(), "yday", d.getDayOfYear() - 1,
                            "hour", 19, "min", "00", "sec", 0, "isdst", dst(at), "monthname", fmt(at, "MMMM"), "monthname_short", fmt(at, "MMM"),
                            "weekday_short", fmt(at, "EEE"), "weekday", weekday, "ampm", "PM", "tz_short", fmt(at, "zzz"), "tz_long", zone.getId()),
                    "period", i + 1, "high", o("fahrenheit", s(f(hi)), "celsius", s(hi)), "low", o("fahrenheit", s(f(lo)), "celsius", s(lo)),
                    "conditions", TEXT[c], "icon", ICON[c], "icon_url", iconUrl(c, false), "skyicon", "", "pop", POP[c],
                    "qpf_allday", o("in", r2(mm / 25.4), "mm", Math.round(mm)), "qpf_day", o("in", r2(mm / 50.8), "mm", Math.round(mm / 2)),
                    "qpf_night", o("in", r2(mm / 50.8), "mm", Math.round(mm / 2)),
                    "snow_allday", o("in", r1(snowCm / 2.54), "cm", r1(snowCm)), "snow_day", o("in", r1(snowCm / 5.08), "cm", r1(snowCm / 2)),
                    "snow_night", o("in", r1(snowCm / 5.08), "cm", r1(snowCm / 2)),
                    "maxwind", o("mph", Math.round(mph(kph * 1.3)), "kph", Math.round(kph * 1.3), "dir", longDir(deg), "degrees", deg),
                    "avewind", o("mph", Math.round(mph(kph)), "kph", Math.round(kph), "dir", longDir(deg), "degrees", deg),
                    "avehumidity", Math.round(humidity(d, 12)), "maxhumidity", Math.round(humidity(d, 5)), "minhumidity", Math.round(humidity(d, 17))));
        }
        return o("txt_forecast", o("date", fmt(now, "h:mm a zzz"), "forecastday", txt), "simpleforecast", o("forecastday", simple));
    }

    private JSONObject txtDay(int period, int c, boolean night, String title, double t, double kph, int deg) {
        String word = night ? "Low" : "High", wind = DIR[Math.round(deg / 22.5f) % 16];
        long mph = Math.round(mph(kph));
        return o("period", period, "icon", (night ? "nt_" : "") + ICON[c], "icon_url", iconUrl(c, night), "title", title,
                "fcttext", TEXT[c] + ". " + word + " " + s(f(t)) + "F. Winds " + wind + " at " + Math.max(0, mph - 3) + " to " + (mph + 3) + " mph.",
                "fcttext_metric", TEXT[c] + ". " + word + " " + s(t) + "C. Winds " + wind + " at " + Math.max(0, Math.round(kph) - 5) + " to "
                        + (Math.round(kph) + 5) + " km/h.",
                "pop", String.valueOf(POP[c]));
    }

    private JSONArray hourly(ZonedDateTime now) {
        JSONArray list = new JSONArray();
        ZonedDateTime t = now.truncatedTo(ChronoUnit.HOURS).plusHours(1);
        for (int i = 0; i < 36; i++, t = t.plusHours(1)) {
            LocalDate d = t.toLocalDate();
            int c = cond(d), hour = t.getHour(), deg = windDeg(d);
            double temp = temp(d, hour), rh = humidity(d, hour), kph = windKph(d, hour), feels = feels(temp, kph, rh);
            double mm = RAIN_MM[c] / 24, mb = pressureMb(d, hour);
            boolean snowy = c >= CHANCE_SNOW && c <= FLURRIES;
            String weekday = fmt(t, "EEEE");
            list.put(o("FCTTIME", o("hour", String.valueOf(hour), "hour_padded", fmt(t, "HH"), "min", "00", "min_unpadded", "0", "sec", "0",
                            "year", String.valueOf(t.getYear()), "mon", String.valueOf(t.getMonthValue()), "mon_padded", fmt(t, "MM"),
                            "mon_abbrev", fmt(t, "MMM"), "mday", String.valueOf(t.getDayOfMonth()), "mday_padded", fmt(t, "dd"),
                            "yday", String.valueOf(t.getDayOfYear() - 1), "isdst", dst(t), "epoch", String.valueOf(t.toEpochSecond()),
                            "pretty", fmt(t, "h:mm a zzz 'on' MMMM d, yyyy"), "civil", fmt(t, "h:mm a"), "month_name", fmt(t, "MMMM"),
                            "month_name_abbrev", fmt(t, "MMM"), "weekday_name", weekday, "weekday_name_night", weekday + " Night",
                            "weekday_name_abbrev", fmt(t, "EEE"), "weekday_name_unlang", weekday, "weekday_name_night_unlang", weekday + " Night",
                            "ampm", hour < 12 ? "AM" : "PM", "tz", "", "age", "", "UTCDATE", ""),
                    "temp", pair(f(temp), temp), "dewpoint", pair(f(dew(temp, rh)), dew(temp, rh)),
                    "condition", TEXT[c], "icon", ICON[c], "icon_url", iconUrl(c, night(t)), "fctcode", String.valueOf(c + 1),
                    "sky", String.valueOf(Math.round(100 * (1 - SUN[c]))), "wspd", pair(mph(kph), kph),
                    "wdir", o("dir", DIR[Math.round(deg / 22.5f) % 16], "degrees", String.valueOf(deg)), "wx", TEXT[c],
                    "uvi", String.valueOf(uv(t)), "humidity", s(rh),
                    "windchill", temp <= 10 && kph > 4.8 ? pair(f(feels), feels) : pair(-9999, -9999),
                    "heatindex", temp >= 27 ? pair(f(feels), feels) : pair(-9999, -9999), "feelslike", pair(f(feels), feels),
                    "qpf", o("english", String.format(Locale.ROOT, "%.2f", mm / 25.4), "metric", s(mm)),
                    "snow", o("english", snowy ? String.format(Locale.ROOT, "%.1f", mm / 2.54) : "0.0", "metric", snowy ? s(mm) : "0"),
                    "pop", String.valueOf(POP[c]), "mslp", o("english", String.format(Locale.ROOT, "%.2f", mb * 0.02953), "metric", s(mb))));
        }
        return list;
    }

    private JSONObject moon(ZonedDateTime now) {
        LocalDate d = now.toLocalDate();
        int[] s = sun(d);
        double age = moonAge(now);
        int shift = (int) Math.round(age / MOON_MONTH * 1440);
        // Moonrise and moonset are sunrise and sunset moved later by the moon's age as a share of
        // a day, not computed moon positions as in the real answer: an age of 14.765 days gives a
        // shift of 14.765 / 29.53 * 1440 = 720 minutes.
        return o("percentIlluminated", String.valueOf(moonLight(age)), "ageOfMoon", String.valueOf((int) age),
                "phaseofMoon", moonPhase(age), "hemisphere", lat >= 0 ? "North" : "South",
                "current_time", o("hour", String.valueOf(now.getHour()), "minute", fmt(now, "mm")),
                "sunrise", clock(s[0]), "sunset", clock(s[1]), "moonrise", clock(wrap(s[0] + shift)), "moonset", clock(wrap(s[1] + shift)));
    }

    private JSONObject clock(int minutes) {
        return o("hour", String.valueOf(minutes / 60), "minute", String.format(Locale.ROOT, "%02d", minutes % 60));
    }

    /** Alerts follow today's and tomorrow's weather: storms, flood rain, strong wind, fog, heat, snow. */
    private JSONArray alerts(ZonedDateTime now) {
        JSONArray list = new JSONArray();
        for (int i = 0; i < 2; i++) {
            LocalDate d = now.toLocalDate().plusDays(i);
            int c = cond(d);
            // Alerts here are derived, anywhere in the world, from the modelled weather of today
            // and tomorrow, while the real feed carries warnings issued by weather agencies.
            String type = c == STORM ? "WRN" : c == RAIN && RAIN_MM[c] * (1 + rnd(cellLat, cellLon, d.toEpochDay(), 15)) > 12 ? "FLO"
                    : windKph(d, 15) >= 40 ? "WND" : c == 5 ? "FOG" : temp(d, 15) >= 33 ? "HEA" : c == SNOW ? "WIN" : null;
            if (type == null) continue;
            ZonedDateTime from = ZonedDateTime.of(d, LocalTime.of(6, 0), zone), to = from.plusHours(18);
            String what = type.equals("WRN") ? "Severe Thunderstorm Warning" : type.equals("FLO") ? "Flood Warning"
                    : type.equals("WND") ? "High Wind Advisory" : type.equals("FOG") ? "Dense Fog Advisory"
                    : type.equals("HEA") ? "Heat Advisory" : "Winter Weather Advisory";
            list.put(o("type", type, "description", what, "date", fmt(from, "h:mm a zzz 'on' MMMM d, yyyy"),
                    "date_epoch", String.valueOf(from.toEpochSecond()), "expires", fmt(to, "h:mm a zzz 'on' MMMM d, yyyy"),
                    "expires_epoch", String.valueOf(to.toEpochSecond()), "message", what + " for the " + near.name + " area.",
                    "phenomena", type.substring(0, 2), "significance", "W"));
        }
        return list;
    }

    /** Observations at :50 of each hour of the local date up to now; future dates have none. */
    private JSONObject history(LocalDate d, ZonedDateTime now) {
        JSONArray observations = new JSONArray();
        double max = -999, min = 999, sumT = 0, sumTd = 0, sumMb = 0, sumKph = 0, maxRh = 0, minRh = 100, maxKph = 0, minKph = 999;
        int c = cond(d), n = 0;
        for (int h = 0; h < 24; h++) {
            ZonedDateTime t = ZonedDateTime.of(d, LocalTime.of(h, 50), zone);
            if (t.isAfter(now)) break;
            double hour = h + 50 / 60.0, temp = temp(d, hour), rh = humidity(d, hour), td = dew(temp, rh), kph = windKph(d, hour);
            double mb = pressureMb(d, hour), feels = feels(temp, kph, rh);
            int deg = windDeg(d);
            // metar is always empty and hail and tornado are always 0, while real observations
            // carry the station's METAR report and its own flags.
            observations.put(o("date", stamp(t), "utcdate", stamp(t.withZoneSameInstant(ZoneOffset.UTC)),
                    "tempm", s1(temp), "tempi", s1(f(temp)), "dewptm", s1(td), "dewpti", s1(f(td)), "hum", s(rh),
                    "wspdm", s1(kph), "wspdi", s1(mph(kph)), "wgustm", kph > 10 ? s1(kph * 1.5) : "-9999.0",
                    "wgusti", kph > 10 ? s1(mph(kph * 1.5)) : "-9999.0", "wdird", String.valueOf(deg), "wdire", longDir(deg),
                    "vism", s1(VIS_KM[c]), "visi", s1(VIS_KM[c] / 1.609344), "pressurem", s1(mb), "pressurei", String.format(Locale.ROOT, "%.2f", mb * 0.02953),
                    "windchillm", temp <= 10 && kph > 4.8 ? s1(feels) : "-999", "windchilli", temp <= 10 && kph > 4.8 ? s1(f(feels)) : "-999",
                    "heatindexm", temp >= 27 ? s1(feels) : "-9999", "heatindexi", temp >= 27 ? s1(f(feels)) : "-9999",
                    "precipm", RAIN_MM[c] > 0 ? String.format(Locale.ROOT, "%.2f", RAIN_MM[c] / 24) : "-9999.00",
                    "precipi", RAIN_MM[c] > 0 ? String.format(Locale.ROOT, "%.2f", RAIN_MM[c] / 24 / 25.4) : "-9999.00",
                    "conds", TEXT[c], "icon", (night(t) ? "nt_" : "") + ICON[c], "metar", "", "fog", flag(c == 5),
                    "rain", flag(c >= CHANCE_RAIN && c <= STORM || c == SLEET), "snow", flag(c >= CHANCE_SNOW && c <= SLEET),
                    "hail", "0", "thunder", flag(c == STORM), "tornado", "0"));
            n++;
            max = Math.max(max, temp); min = Math.min(min, temp);
            sumT += temp; sumTd += td; sumMb += mb; sumKph += kph;
            maxRh = Math.max(maxRh, rh); minRh = Math.min(minRh, rh); maxKph = Math.max(maxKph, kph); minKph = Math.min(minKph, kph);
        }
        JSONArray summary = new JSONArray();
        if (n > 0) {
            double mm = RAIN_MM[c] * n / 24, snow = c >= CHANCE_SNOW && c <= FLURRIES ? mm : 0;
            int deg = windDeg(d);
            summary.put(o("date", stamp(ZonedDateTime.of(d, LocalTime.MIDNIGHT, zone)), "fog", flag(c == 5),
                    "rain", flag(c >= CHANCE_RAIN && c <= STORM || c == SLEET), "snow", flag(c >= CHANCE_SNOW && c <= SLEET),
                    "snowfallm", s1(snow), "snowfalli", String.format(Locale.ROOT, "%.2f", snow / 2.54), "hail", "0", "thunder", flag(c == STORM),
                    "tornado", "0", "meantempm", s(sumT / n), "meantempi", s(f(sumT / n)), "meandewptm", s(sumTd / n), "meandewpti", s(f(sumTd / n)),
                    "meanpressurem", s1(sumMb / n), "meanpressurei", String.format(Locale.ROOT, "%.2f", sumMb / n * 0.02953),
                    "meanwindspdm", s(sumKph / n), "meanwindspdi", s(mph(sumKph / n)), "meanwdire", longDir(deg), "meanwdird", String.valueOf(deg),
                    "meanvism", s1(VIS_KM[c]), "meanvisi", s1(VIS_KM[c] / 1.609344), "humidity", s((maxRh + minRh) / 2),
                    "maxtempm", s(max), "maxtempi", s(f(max)), "mintempm", s(min), "mintempi", s(f(min)),
                    "maxhumidity", s(maxRh), "minhumidity", s(minRh), "maxdewptm", s(dew(max, minRh)), "maxdewpti", s(f(dew(max, minRh))),
                    "mindewptm", s(dew(min, maxRh)), "mindewpti", s(f(dew(min, maxRh))),
                    "maxpressurem", s(sumMb / n + 2), "maxpressurei", String.format(Locale.ROOT, "%.2f", (sumMb / n + 2) * 0.02953),
                    "minpressurem", s(sumMb / n - 2), "minpressurei", String.format(Locale.ROOT, "%.2f", (sumMb / n - 2) * 0.02953),
                    "maxwspdm", s(maxKph), "maxwspdi", s(mph(maxKph)), "minwspdm", s(minKph), "minwspdi", s(mph(minKph)),
                    "maxvism", s1(VIS_KM[c]), "maxvisi", s1(VIS_KM[c] / 1.609344), "minvism", s1(VIS_KM[c] / 2), "minvisi", s1(VIS_KM[c] / 3.2),
                    "precipm", String.format(Locale.ROOT, "%.2f", mm), "precipi", String.format(Locale.ROOT, "%.2f", mm / 25.4)));
        }
        ZonedDateTime midnight = ZonedDateTime.of(d, LocalTime.MIDNIGHT, zone);
        return o("date", stamp(midnight), "utcdate", stamp(midnight.withZoneSameInstant(ZoneOffset.UTC)),
                "observations", observations, "dailysummary", summary);
    }

    private static JSONObject stamp(ZonedDateTime t) {
        return o("pretty", fmt(t, "h:mm a zzz 'on' MMMM dd, yyyy"), "year", fmt(t, "yyyy"), "mon", fmt(t, "MM"), "mday", fmt(t, "dd"),
                "hour", fmt(t, "HH"), "min", fmt(t, "mm"), "tzname", t.getZone().getId());
    }

    // =========================================================================
    // WorldWeatherOnline past weather
    // =========================================================================

    static JSONObject worldWeatherOnline(Map<String, String> q) {
        String key = q.get("key"), where = q.containsKey("q") ? q.get("q") : "";
        // Any key that is not blank is accepted, while the real service rejects a key it does not
        // know.
        if (key == null || key.trim().isEmpty()) return wwoError("Parameter key is missing from the request URL.");
        double[] ll = StandInWeatherServer.latLng(where);
        if (ll == null) {
            String[] parts = where.split(",");
            StandInWeatherServer.Place place = StandInWeatherServer.byName(parts.length > 1 ? parts[1].trim() : null, parts[0].trim());
            if (place != null) ll = new double[] {place.lat, place.lon};
        }
        if (ll == null) return wwoError("Unable to find any matching weather location to the query submitted!");
        StandInSky sky = new StandInSky(ll[0], ll[1]);
        LocalDate today = ZonedDateTime.now(sky.zone).toLocalDate();
        LocalDate from = date(q.get("date"), today), to = q.containsKey("enddate") ? date(q.get("enddate"), null) : from;
        if (from == null || (q.containsKey("enddate") && to == null)) return wwoError("Please provide a valid date.");
        if (from.isAfter(today)) {
            return wwoError("There is no weather data available for the date provided. Past data is available from 1 July, 2008 onwards only.");
        }
        if (to.isBefore(from)) to = from;
        if (to.isAfter(today)) to = today;
        if (to.isAfter(from.plusDays(34))) to = from.plusDays(34);
        int tp = q.containsKey("tp") && q.get("tp").matches("\\d{1,2}") ? Integer.parseInt(q.get("tp")) : 3;
        if (tp != 1 && tp != 3 && tp != 6 && tp != 12 && tp != 24) tp = 3;
        String lang = q.containsKey("lang") && !q.get("lang").isEmpty() ? q.get("lang").toLowerCase(Locale.ROOT) : null;
        JSONArray weather = new JSONArray();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) weather.put(sky.wwoDay(d, tp, lang));
        // The request type is always LatLon and the query holds the resolved coordinates, even
        // when a city name was asked for, while the real service reports type City and the place
        // it matched.
        return o("data", o("request", a(o("type", "LatLon", "query", "Lat " + s1(ll[0]) + " and Lon " + s1(ll[1]))), "weather", weather));
    }

    private static LocalDate date(String text, LocalDate otherwise) {
        if (text == null || text.isEmpty()) return otherwise;
        if (text.equalsIgnoreCase("today")) return otherwise;
        try {
            String[] p = text.split("-");
            return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JSONObject wwoError(String message) {
        return o("data", o("error", a(o("msg", message))));
    }

    private JSONObject wwoDay(LocalDate d, int tp, String lang) {
        int c = cond(d);
        int[] s = sun(d);
        double age = moonAge(ZonedDateTime.of(d, LocalTime.NOON, zone));
        int shift = (int) Math.round(age / MOON_MONTH * 1440);
        double hi = temp(d, 15), lo = temp(d, 3), snow = c >= CHANCE_SNOW && c <= FLURRIES ? RAIN_MM[c] : 0;
        JSONArray hours = new JSONArray();
        for (int h = 0; h < 24; h += tp) {
            ZonedDateTime t = ZonedDateTime.of(d, LocalTime.of(h, 0), zone);
            double temp = tp == 24 ? (hi + lo) / 2 : temp(d, h), rh = humidity(d, h), kph = windKph(d, h), td = dew(temp, rh);
            double feels = feels(temp, kph, rh);
            int deg = windDeg(d);
            String text = WWO_TEXT[c];
            JSONObject hour = o("time", tp == 24 ? "24" : String.valueOf(h * 100), "tempC", s(temp), "tempF", s(f(temp)),
                    "windspeedMiles", s(mph(kph)), "windspeedKmph", s(kph), "winddirDegree", String.valueOf(deg),
                    "winddir16Point", DIR[Math.round(deg / 22.5f) % 16], "weatherCode", String.valueOf(WWO_CODE[c]),
                    "weatherIconUrl", a(o("value", wwoIcon(c, night(t)))), "weatherDesc", a(o("value", text)),
                    "precipMM", s(RAIN_MM[c] * tp / 24), "humidity", s(rh), "visibility", s(VIS_KM[c]),
                    "pressure", s(pressureMb(d, h)), "cloudcover", String.valueOf(Math.round(100 * (1 - SUN[c]))),
                    "HeatIndexC", s(temp >= 27 ? feels : temp), "HeatIndexF", s(f(temp >= 27 ? feels : temp)),
                    "DewPointC", s(td), "DewPointF", s(f(td)),
                    "WindChillC", s(temp <= 10 ? feels : temp), "WindChillF", s(f(temp <= 10 ? feels : temp)),
                    "WindGustMiles", s(mph(kph * 1.5)), "WindGustKmph", s(kph * 1.5), "FeelsLikeC", s(feels), "FeelsLikeF", s(f(feels)),
                    "uvIndex", String.valueOf(uv(t)));
            // The lang_ entry repeats the English description, while the real service puts the
            // description translated into the requested language there.
            if (lang != null) put(hour, "lang_" + lang, a(o("value", text)));
            hours.put(hour);
        }
        int noon = s[0] <= s[1] ? (s[0] + s[1]) / 2 : 720;
        return o("date", d.toString(),
                "astronomy", a(o("sunrise", ampm(s[0]), "sunset", ampm(s[1]), "moonrise", ampm(wrap(s[0] + shift)),
                        "moonset", ampm(wrap(s[1] + shift)), "moon_phase", moonPhase(age), "moon_illumination", String.valueOf(moonLight(age)))),
                "maxtempC", s(hi), "maxtempF", s(f(hi)), "mintempC", s(lo), "mintempF", s(f(lo)),
                "avgtempC", s((hi + lo) / 2), "avgtempF", s(f((hi + lo) / 2)), "totalSnow_cm", s1(snow),
                "sunHour", s1(Math.max(0, s[1] - s[0]) / 60.0 * SUN[c]),
                "uvIndex", String.valueOf(uv(ZonedDateTime.of(d, LocalTime.of(noon / 60, noon % 60), zone))), "hourly", hours);
    }

    // =========================================================================
    // Small helpers
    // =========================================================================

    private static String iconUrl(int c, boolean night) {
        return "http://icons.wxug.com/i/c/k/" + (night ? "nt_" : "") + ICON[c] + ".gif";
    }

    /** The provider's symbol URL; the program keeps the name after "wsymbol_NNNN_". */
    private static String wwoIcon(int c, boolean night) {
        return String.format(Locale.ROOT, "http://cdn.worldweatheronline.net/images/wsymbols01_png_64/wsymbol_%04d_%s.png",
                c + 1 + (night ? 20 : 0), night ? WWO_NIGHT[c] : WWO_DAY[c]);
    }

    private static String longDir(int deg) {
        String dir = DIR[Math.round(deg / 22.5f) % 16];
        return dir.equals("N") ? "North" : dir.equals("E") ? "East" : dir.equals("S") ? "South" : dir.equals("W") ? "West" : dir;
    }

    private static String ampm(int minutes) {
        return String.format(Locale.ROOT, "%02d:%02d %s", (minutes / 60 + 11) % 12 + 1, minutes % 60, minutes < 720 ? "AM" : "PM");
    }

    private String dst(ZonedDateTime t) {
        return zone.getRules().isDaylightSavings(t.toInstant()) ? "1" : "0";
    }

    private static JSONObject pair(double english, double metric) {
        return o("english", s(english), "metric", s(metric));
    }

    private static String flag(boolean on) {
        return on ? "1" : "0";
    }

    private static String fmt(ZonedDateTime t, String pattern) {
        return DateTimeFormatter.ofPattern(pattern, Locale.ENGLISH).format(t);
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static double f(double c) { return c * 9 / 5 + 32; }
    private static double mph(double kph) { return kph / 1.609344; }
    private static String s(double v) { return String.valueOf(Math.round(v)); }
    private static String s1(double v) { return String.format(Locale.ROOT, "%.1f", v); }
    private static double r1(double v) { return StandInWeatherServer.round(v, 1); }
    private static double r2(double v) { return StandInWeatherServer.round(v, 2); }
}

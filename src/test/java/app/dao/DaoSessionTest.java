/*
 * Checks that the local greenDAO database, opened with the same calls as the app, keeps its rows
 * across a close and reopen, and that every DAO of the session reads back each column it writes.
 * The first test inserts rows of four entity kinds, closes the database and queries them through a
 * new session. The second builds each entity by reflection, inserts it, reads it through a second
 * session and compares each property, then tests refresh. The same valueFor result is used both to
 * fill a field and to check it, and the set, get and accessor helpers find an entity's methods by
 * property name and type.
 */
package app.dao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.greendao.model.ApostaCotadaDao;
import com.greendao.model.MitsConfigServicoDao;
import com.greendao.model.TipoJogoDao;
import com.greendao.model.TipoJogoPremioFixoDao;

import obnenia.sportingplay.info.cambistamobile.mago.R;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.ApostaCotada;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.MitsConfigServico;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogo;
import obnenia.sportingplay.info.cambistamobile.w.jbmobile.data.entities.TipoJogoPremioFixo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.util.Date;
import java.util.List;

/**
 * The local database as the app opens it in SportingApplication.onCreate: DaoMaster over a
 * DropCreateOpenHelper on R.string.dbName, one session for the whole run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DaoSessionTest {

    /** The same calls as SportingApplication.onCreate. */
    private static ObneniaDaoSession openAsTheApp() {
        // The Robolectric application supplies the database name from resources, so each call
        // opens a file of the same name.
        Context app = RuntimeEnvironment.getApplication();
        return new DaoMaster(new DaoMaster.DropCreateOpenHelper(app,
                app.getString(R.string.dbName)).getWritableDb()).newSession();
    }

    @Test
    public void syncedGameTypeIsFoundAgainAfterReopening() {
        ObneniaDaoSession first = openAsTheApp();
        TipoJogo tipoJogo = new TipoJogo();
        tipoJogo.setSntTipoJogo(7);
        tipoJogo.setSntTipoJogoExibicao(70);
        tipoJogo.setVchNome("MILHAR");
        tipoJogo.setChrSeparador("-");
        tipoJogo.setNumValorMaximoAposta(250.5);
        first.getTipoJogoDao().insert(tipoJogo);
        // The test below expects only one of these two rows under game type 7, the one described
        // "1o premio".
        first.getTipoJogoPremioFixoDao().insertInTx(List.of(
                new TipoJogoPremioFixo(null, "1", "1o premio", 2, 7),
                new TipoJogoPremioFixo(null, "1-5", "1o ao 5o", 3, 8)));
        // This row is looked up later by the display game type (70), not the game type (7),
        // together with status 0.
        first.getApostaCotadaDao().insert(new ApostaCotada(900, 70, "1234", 0, 50, 0));
        first.getMitsConfigServicoDao().insert(new MitsConfigServico(1, "http://127.0.0.1:1/"));

        // The rows are on disk: a session opened anew on the same file finds them.
        first.getDatabase().close();
        // A new session on the reopened file cannot reuse entities cached by the first one, so the
        // values below come from disk.
        ObneniaDaoSession later = openAsTheApp();
        TipoJogo found = later.getTipoJogoDao().queryBuilder()
                .where(TipoJogoDao.Properties.SntTipoJogo.eq(7)).unique();
        assertNotNull(found);
        assertEquals("MILHAR", found.getVchNome());
        assertEquals("-", found.getChrSeparador());
        // A delta of 0 works because 250.5 is exactly representable as a double.
        assertEquals(250.5, found.getNumValorMaximoAposta(), 0);

        List<TipoJogoPremioFixo> premios = later.getTipoJogoPremioFixoDao().queryBuilder()
                .where(TipoJogoPremioFixoDao.Properties.SntTipoJogo.eq(found.getSntTipoJogo())).list();
        assertEquals(1, premios.size());
        assertEquals("1o premio", premios.get(0).getVchDescImpressao());

        List<ApostaCotada> cotadas = later.getApostaCotadaDao().queryBuilder()
                .where(ApostaCotadaDao.Properties.SntTipoJogo.eq(found.getSntTipoJogoExibicao()),
                        ApostaCotadaDao.Properties.Status.eq(0)).list();
        assertEquals("1234", cotadas.get(0).getStrJogo());

        MitsConfigServico gateway = later.getMitsConfigServicoDao().queryBuilder()
                .where(MitsConfigServicoDao.Properties.SntTipo.eq(1)).unique();
        assertEquals("http://127.0.0.1:1/", gateway.getVchURL());
    }

    /**
     * Every column a DAO binds comes back from its cursor into the same field, through a fresh
     * session (readEntity) and through refresh (readEntity into an existing entity).
     */
    @Test
    public void everyDaoReadsBackEachColumnItBinds() throws Exception {
        ObneniaDaoSession writer = openAsTheApp();
        // The DAOs are tested one after another, and each table must hold exactly one row after
        // its own insert.
        for (AbstractDao<?, ?> dao : writer.getAllDaos()) {
            // The entity class comes from readEntity's return type on the concrete DAO, because
            // the DAO's type arguments are erased at runtime.
            Class<?> entityClass = dao.getClass().getMethod("readEntity", Cursor.class, int.class)
                    .getReturnType();
            // Each entity needs a public no-argument constructor.
            Object entity = entityClass.getConstructor().newInstance();
            Property[] props = dao.getProperties();
            for (Property p : props) {
                set(entity, p, valueFor(p));
            }
            insert(dao, entity);

            // A separate session reads the row, so each value passes through the DAO's cursor
            // reading rather than the writer's entity.
            ObneniaDaoSession again = openAsTheApp();
            AbstractDao<?, ?> reader = again.getDao(entityClass);
            List<?> rows = reader.loadAll();
            assertEquals(dao.getTablename(), 1, rows.size());
            Object row = rows.get(0);
            for (Property p : props) {
                assertSame(dao.getTablename() + "." + p.columnName, valueFor(p), get(row, p));
            }
            // Refresh needs a primary key. The last property is blanked and must come back; for
            // example, an int property with ordinal 4 is set to 0 and must return as 105.
            if (reader.getPkProperty() != null) {
                Property changed = props[props.length - 1];
                set(row, changed, null);
                refresh(reader, row);
                assertSame(dao.getTablename() + " refresh", valueFor(changed), get(row, changed));
            }
            // The reading session's database is closed before the next DAO is tested.
            again.getDatabase().close();
        }
    }

    /**
     * This unchecked cast lets a wildcard-typed DAO accept the reflected entity; a wrong type
     * would only fail inside insert.
     */
    @SuppressWarnings("unchecked")
    private static <T> void insert(AbstractDao<T, ?> dao, Object entity) {
        dao.insert((T) entity);
    }

    @SuppressWarnings("unchecked")
    private static <T> void refresh(AbstractDao<T, ?> dao, Object entity) {
        dao.refresh((T) entity);
    }

    /** A value of the property's type that no other column of the entity holds. */
    private static Object valueFor(Property p) {
        // Values depend on the ordinal. For example, a Long at ordinal 0 gives 1001, an int at
        // ordinal 2 gives 103, and a String at ordinal 3 gives "v4". Every boolean gets TRUE.
        int n = p.ordinal + 1;
        Class<?> t = p.type;
        if (t == long.class || t == Long.class) return 1000L + n;
        if (t == int.class || t == Integer.class) return 100 + n;
        if (t == double.class || t == Double.class) return n + 0.25;
        if (t == float.class) return n + 0.5f;
        if (t == byte.class) return (byte) n;
        if (t == boolean.class || t == Boolean.class) return Boolean.TRUE;
        if (t == String.class) return "v" + n;
        if (t == byte[].class) return new byte[]{(byte) n, 9};
        if (t == Date.class) return new Date(1_600_000_000_000L + n * 1000L);
        // Any type without a case here, such as short or boxed Float, fails the test and names the
        // type.
        throw new AssertionError("no value for " + t);
    }

    private static void set(Object entity, Property p, Object value) throws Exception {
        Method setter = accessor(entity, "set" + cap(p.name), 1, p.type);
        Class<?> t = setter.getParameterTypes()[0];
        // A primitive boolean setter cannot take null through invoke, so null becomes false.
        if (value == null && t == boolean.class) value = Boolean.FALSE;
        // Null for any other primitive becomes 0. Values that are not numbers pass through
        // unchanged.
        Number n = value == null ? (t.isPrimitive() ? 0 : null)
                : value instanceof Number ? (Number) value : null;
        if (n != null) {
            // Numbers are converted to the setter's parameter type because invoke does not convert
            // between wrapper types; for example, a Long from valueFor given to a setter taking
            // Integer.
            if (t == long.class || t == Long.class) value = n.longValue();
            else if (t == int.class || t == Integer.class) value = n.intValue();
            else if (t == double.class || t == Double.class) value = n.doubleValue();
            else if (t == float.class || t == Float.class) value = n.floatValue();
            else if (t == byte.class || t == Byte.class) value = n.byteValue();
            else if (t == short.class || t == Short.class) value = n.shortValue();
        }
        setter.invoke(entity, value);
    }

    private static Object get(Object entity, Property p) throws Exception {
        Method getter;
        try {
            // Boolean properties may only have an "is" getter.
            getter = accessor(entity, "get" + cap(p.name), 0, p.type);
        } catch (NoSuchMethodException e) {
            getter = accessor(entity, "is" + cap(p.name), 0, p.type);
        }
        return getter.invoke(entity);
    }

    /** The accessor of that name whose value type is the column's type (or its boxed form). */
    private static Method accessor(Object entity, String name, int params, Class<?> type)
            throws NoSuchMethodException {
        Method found = null;
        for (Method m : entity.getClass().getMethods()) {
            // Names match without regard to case. A method whose type boxes to the column's type
            // replaces any earlier match; otherwise the first one found is kept.
            if (m.getName().equalsIgnoreCase(name) && m.getParameterCount() == params) {
                Class<?> t = params == 1 ? m.getParameterTypes()[0] : m.getReturnType();
                if (found == null || box(t) == box(type)) found = m;
            }
        }
        if (found == null) throw new NoSuchMethodException(entity.getClass().getSimpleName() + "." + name);
        return found;
    }

    /**
     * Only the primitives that valueFor produces are mapped; short and char are returned
     * unchanged.
     */
    private static Class<?> box(Class<?> t) {
        return t == long.class ? Long.class : t == int.class ? Integer.class : t == double.class
                ? Double.class : t == boolean.class ? Boolean.class : t == float.class ? Float.class
                : t == byte.class ? Byte.class : t;
    }

    private static String cap(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    /**
     * Numbers are compared as doubles, so a Long 1001 equals an Integer 1001 from a narrower
     * getter. Byte arrays are compared by content.
     */
    private static void assertSame(String what, Object expected, Object actual) {
        if (expected instanceof byte[]) {
            assertArrayEquals(what, (byte[]) expected, (byte[]) actual);
        } else if (expected instanceof Number && actual instanceof Number) {
            assertTrue(what + ": " + expected + " != " + actual,
                    ((Number) expected).doubleValue() == ((Number) actual).doubleValue());
        } else {
            assertEquals(what, expected, actual);
        }
    }
}

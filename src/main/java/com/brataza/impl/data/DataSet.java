package com.brataza.impl.data;

import com.brataza.impl.data.annotations.AllowedFields;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.data.IDataKeeper;
import com.brataza.service.data.IDataRowset;
import com.brataza.service.data.IDataSet;
import com.brataza.service.data.fields.IBooleanField;
import com.brataza.service.data.fields.IDoubleField;
import com.brataza.service.data.fields.IIntegerField;
import com.brataza.service.data.fields.IStringField;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;

/**
 * A data record: values keyed by their type (usually the interface of the value, such as a CS
 * value interface) and lists of rows keyed the same way.
 * <p>
 * The fields of a record are those named by the {@link AllowedFields} annotations of its class and
 * its superclasses ({@code value} for fields, {@code rows} for row lists), followed by any other
 * key that has been set. A field counts as contained once a value has been set for it, even null.
 * All methods are synchronized on the record.
 * </p>
 */
public class DataSet implements IDataSet, Cloneable {

	private LinkedHashMap<Class<?>, Object> values = new LinkedHashMap<Class<?>, Object>();

	private LinkedHashMap<Class<?>, IDataRowset<?>> rowsets = new LinkedHashMap<Class<?>, IDataRowset<?>>();

	@SuppressWarnings("unchecked")
	public synchronized <T> T get(Class<T> key) {
		return (T) values.get(key);
	}

	/**
	 * @return the value, or null if there is none or it is not of the value type
	 */
	public synchronized <T, E extends T> E get(Class<T> key, Class<E> valueType) {
		Object value = values.get(key);
		return valueType.isInstance(value) ? valueType.cast(value) : null;
	}

	public synchronized <T extends IStringField> String getString(Class<T> key) {
		Object value = values.get(key);
		return value == null ? null : value.toString();
	}

	public synchronized <T extends IBooleanField> Boolean getBoolean(Class<T> key) {
		return (Boolean) values.get(key);
	}

	public synchronized <T extends IIntegerField> Integer getInteger(Class<T> key) {
		return (Integer) values.get(key);
	}

	public synchronized <T extends IDoubleField> Double getDouble(Class<T> key) {
		return (Double) values.get(key);
	}

	public synchronized <T> boolean contains(Class<T> key) {
		return values.containsKey(key);
	}

	@SuppressWarnings("unchecked")
	public synchronized <T> IDataRowset<T> getRowset(Class<T> key) {
		return (IDataRowset<T>) rowsets.get(key);
	}

	/**
	 * @return the allowed fields of the class, then the other keys set, as a new collection
	 */
	public synchronized Collection<Class<?>> getFields() {
		LinkedHashSet<Class<?>> fields = new LinkedHashSet<Class<?>>();
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			AllowedFields allowed = c.getAnnotation(AllowedFields.class);
			if (allowed != null) {
				Collections.addAll(fields, allowed.value());
			}
		}
		fields.addAll(values.keySet());
		return new ArrayList<Class<?>>(fields);
	}

	/**
	 * @return the allowed row lists of the class, then the other row list keys set, as a new
	 *         collection
	 */
	public synchronized Collection<Class<?>> getRowsets() {
		LinkedHashSet<Class<?>> keys = new LinkedHashSet<Class<?>>();
		for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
			AllowedFields allowed = c.getAnnotation(AllowedFields.class);
			if (allowed != null) {
				Collections.addAll(keys, allowed.rows());
			}
		}
		keys.addAll(rowsets.keySet());
		return new ArrayList<Class<?>>(keys);
	}

	public synchronized <T, E extends T> void set(Class<T> key, E node) {
		values.put(key, node);
	}

	public synchronized <T extends IIntegerField> void set(Class<T> field, Integer value) {
		values.put(field, value);
	}

	public synchronized <T extends IDoubleField> void set(Class<T> field, Double value) {
		values.put(field, value);
	}

	public synchronized <T extends IBooleanField> void set(Class<T> field, Boolean value) {
		values.put(field, value);
	}

	public synchronized <T extends IStringField> void set(Class<T> field, String value) {
		values.put(field, value);
	}

	public synchronized <T, E extends IDataRowset<T>> void setRowset(Class<T> field, E value) {
		rowsets.put(field, value);
	}

	/**
	 * Takes over every field the other record contains and every row list it holds; the values
	 * and row lists themselves are shared. Fields go through {@link #set(Class, Object)}.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void copyFrom(IDataKeeper from) {
		copyFieldsFrom(from, false, from.getFields().toArray(new Class<?>[0]));
		for (Class<?> key : from.getRowsets()) {
			IDataRowset<?> rowset = from.getRowset(key);
			if (rowset != null) {
				setRowset((Class) key, (IDataRowset) rowset);
			}
		}
	}

	/**
	 * Takes over the fields of the other record whose value is not null; a CS value without
	 * value ({@link ICSValue#isNull()}) counts as null.
	 */
	public void copyNotNullValuesFrom(IDataKeeper from) {
		copyFieldsFrom(from, true, from.getFields().toArray(new Class<?>[0]));
	}

	/**
	 * Takes over the given fields that the other record contains, each through
	 * {@link #set(Class, Object)}; the values themselves are shared.
	 *
	 * @param notNullOnly
	 *            true skips null values and CS values without value
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void copyFieldsFrom(IDataKeeper from, boolean notNullOnly, Class<?>[] fields) {
		for (Class<?> key : fields) {
			if (!from.contains(key)) {
				continue;
			}
			Object value = from.get(key);
			if (notNullOnly && (value == null || (value instanceof ICSValue && ((ICSValue) value).isNull()))) {
				continue;
			}
			set((Class) key, value);
		}
	}

	/**
	 * A copy of the same class with its own maps of the same values and row lists; the values
	 * themselves are shared.
	 */
	@SuppressWarnings("unchecked")
	public synchronized IDataSet cloneObject() {
		try {
			DataSet clone = (DataSet) super.clone();
			clone.values = (LinkedHashMap<Class<?>, Object>) values.clone();
			clone.rowsets = (LinkedHashMap<Class<?>, IDataRowset<?>>) rowsets.clone();
			return clone;
		}
		catch (CloneNotSupportedException e) {
			// DataSet is Cloneable, so this does not happen.
			throw new IllegalStateException(e);
		}
	}
}

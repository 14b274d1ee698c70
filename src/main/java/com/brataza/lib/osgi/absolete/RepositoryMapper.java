package com.brataza.lib.osgi.absolete;

import com.brataza.lib.data.logservice.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * maps the service classes to "all public static" fields within the repository classes.
 */
public class RepositoryMapper 
implements MandatoryServiceCompletedHandler
{
	private static Logger logger = Logger.getLogger(RepositoryMapper.class.getName());

	private Class repositories[];
	private Hashtable<Class, Class> fieldTypes = null;

	/**
	 * this list gets all fields that are initialized
	 * once the mandatory services are available
	 */
	private LinkedList<Field> fieldsToFill = new LinkedList<Field>();
	/**
	 * the distinct types of the fields to fill;
	 * each field gets the first available implementation of its type.
 	*/ 	
    private LinkedList<Class> fieldClasses = new LinkedList<Class>();

	/**
	 * Passing no type list means every public static field of the repositories is filled.
	 */
	RepositoryMapper(Class repositories[])
	{
		this(repositories, null);
	}

	RepositoryMapper(Class repository)
	{
		this(new Class[] {repository}, null);
	}

	RepositoryMapper(Class repository, Class constrictedClasses[])
	{
		this(new Class[] {repository}, constrictedClasses);
	}

	RepositoryMapper(Class[] repositories, Class constrictedClasses[])
	{
		this.repositories = repositories;
		fillRepositoryFieldClasses(constrictedClasses);
		analyseRepositories();
	}

	private void fillRepositoryFieldClasses(Class[] repositoryClasses)
	{
		if (repositoryClasses == null)
		{
			this.fieldTypes = null;
		}
		else
		{	
			this.fieldTypes = new  Hashtable<Class, Class>();

			for (Class clazz : repositoryClasses)
			{
				fieldTypes.put(clazz, clazz);
			}
		}
	}

	private boolean isPublicStatic(Field field)
	{
		return
		( Modifier.isPublic(field.getModifiers()) &&
				Modifier.isStatic(field.getModifiers()) );
	}

	private boolean isConstrained(Field field)
	{
		// With a type list, only fields whose declared type is listed exactly qualify; subtypes do
		// not.
		return (fieldTypes == null || fieldTypes.get(field.getType()) != null);
	}

	private void analyseRepositories()
	{
		for (Class clazz : repositories)
		{
			analyseRepository(clazz);
		}
	}

	private void analyseRepository(Class repository)
	{
		// Only fields declared in this class are seen; inherited ones are not.
		Field[] fields = repository.getDeclaredFields();

		for (Field field : fields)
		{
			if ( isPublicStatic(field) && isConstrained(field) )
			{
				fieldsToFill.add(field);

				// Each type is kept once, in first-seen order. Two fields of the same type yield
				// one entry.
				if (! fieldClasses.contains(field.getType()))
				{
					fieldClasses.add(field.getType());
				}
			}
		}
	}

	/** returns the class list of the field types to be
	 * used in order to get mandatory services
	 */
	public LinkedList<Class> getRepositoryClasses()
	{
		// Returns the internal list itself, not a copy.
		return fieldClasses;
	}

	public void mandatoryServicesCompleted(Map<String, List<Object>> availableServices, ServiceObserver observer)
    {
		for (Field field : fieldsToFill)
		{
			try
			{
				// Fields that already hold a value are left unchanged, so a repeated call does not
				// replace them.
				if (field.get(null) == null)
				{
					// Takes the first implementation listed under the field type's name. A missing
					// or empty entry throws here, and only IllegalAccessException is caught.
					field.set(null, availableServices.get(field.getType().getName()).get(0));
				}
			}
			catch (IllegalAccessException iae)
			{
				// Logged, and the loop moves on to the next field.
				logger.log(1, iae);
			}
		}
    }
}

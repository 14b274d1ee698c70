/*
 * Keeps a static, name-keyed registry of OSGi services and activates dependent listeners once the
 * classes they need resolve. Registrations and service starts are queued until a bundle context is
 * set, and class-based starts also wait until an IInitializationService registration has been
 * seen. serviceRegistered and serviceUnregistered update the name map, clear the lookup cache and
 * re-check listeners. fetch, get and getAll resolve a class through that cache, falling back to a
 * name rewrite. Shared state changes are made while holding the monitor of the services map, and
 * listener callbacks run after it is released.
 */
package com.brataza.lib.osgi.utilities;

import com.brataza.util.ClassResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

/**
 * The registry stores plain Objects and lists of them, so lookups cast back to the caller's type
 * without a check.
 */
@SuppressWarnings("unchecked")
public class OSGiServices {

  /**
   * Stays null until setContext supplies one; while it is null, every register path queues its
   * work instead of calling the framework.
   */
  private static BundleContext context;
  /**
   * All three public register entry points delegate here; being protected and not final, it can be
   * replaced from a subclass or the package.
   */
  protected static Registrator registrator = new Registrator();

  /**
   * Maps an object-class name to either the single service object or, once a second one arrives
   * under the same name, an ArrayList in registration order. Its monitor also serves as the lock
   * for all the static state.
   */
  protected static final HashMap<String, Object> services = new HashMap<>();
  /**
   * Memoises findService results per Class; a miss is stored as the cache map itself, a sentinel
   * no real service can equal. It is emptied on every registration or unregistration.
   */
  private static final HashMap<Class<?>, Object> cache = new HashMap<>();

  /**
   * Interface and instance pairs from registerService(Class, T) made while no context existed;
   * setContext registers and drains them.
   */
  private static final ArrayList<WaitingRegistration> waitingRegistrations = new ArrayList<>();
  /**
   * Holds Class objects and IOSGiService instances waiting to be started; both kinds are resolved
   * in processWaitingServices.
   */
  private static final ArrayList<Object> waitingServices = new ArrayList<>();
  /**
   * Framework handles per registered pair, kept so unregisterService can find the handle from the
   * same interface and instance.
   */
  private static final HashMap<WaitingRegistration, ServiceRegistration> registrationsMapping = new HashMap<>();

  /**
   * Every listener added through addListener, active or not, in insertion order; scanned on each
   * registration change and by the dump.
   */
  private static final LinkedList<ServiceListenerData> listeners = new LinkedList<>();
  /**
   * Set on the first registration named after IInitializationService; nothing shown here sets it
   * back, clear included.
   */
  private static boolean isLanguageInitialized = false;

  // --------------------------------------------------------------------------
  // context initialization
  // --------------------------------------------------------------------------
  protected static final BundleContext getContext() {
    return context;
  }

  /**
   * Empties the collections only; the context, the registrator and the initialization flag keep
   * their values.
   */
  protected void clear() {

    waitingRegistrations.clear();
    waitingServices.clear();
    services.clear();
    cache.clear();
    registrationsMapping.clear();
    listeners.clear();

  }

  /**
   * An instance method that writes the static context under the lock. A non-null context first
   * replays the queued registrations with the interface name and no properties, recording each
   * handle. A failure in one is printed and the rest still register. Waiting services are started
   * only if the initialization service was already seen; otherwise serviceRegistered starts them
   * later. Passing null just clears the context, so later registrations queue again.
   */
  protected void setContext(BundleContext context) {
    synchronized (services) {
      OSGiServices.context = context;

      if (context != null) {
        for (WaitingRegistration registration : waitingRegistrations) {
          try {
            registrationsMapping.put(registration, context.registerService(registration.getClazz().getName(),
                                                                           registration.getService(),
                                                                           null));
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        // Cleared once after the loop, since removing inside the for-each would throw
        // ConcurrentModificationException.
        waitingRegistrations.clear();

        if (isLanguageInitialized) {
          processWaitingServices(context);
        }
      }
    }
  }

  /**
   * Class entries are instantiated through ClassResolver.getObject and instances are used as they
   * are; each is then started with the context. An exception from one entry is printed and does
   * not stop the others. Both callers hold the services lock.
   */
  private static void processWaitingServices(BundleContext context) {
    for (Object object : waitingServices) {
      try {
        IOSGiService service = object instanceof Class ? (IOSGiService) ClassResolver.getObject((Class) object) : (IOSGiService) object;

        service.start(context);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    // Emptied after iteration for the same reason as in setContext: the loop must not modify the
    // list it walks.
    waitingServices.clear();
  }

  public static BundleContext getBundleContext() {
    return context;
  }

  /**
   * Use this function to gain access on OSGi service.
   * 
   * @param clazz
   *        - interface, implemented by needed OSGi service.
   * 
   * @return - OSGi service implementation object or null if there is none.
   * 
   * @param <T>
   *        - type of need service interface.
   */
  public static final <T> T get(Class<T> clazz) {
    // Same result as fetch, but a miss also prints the registry report to standard error. With
    // both flags false the active-listener section is left out, while registered services and any
    // inactive listeners are still listed.
    T result = fetch(clazz);

    if (result == null) {
      StringBuilder sb = new StringBuilder("!!! > No Service: ");
      sb.append(clazz.getName()).append(getDump(false, false));
      System.err.println(sb.toString());
    }

    return result;
  }

  /**
   * Use this function to gain access on OSGi service without requirement.
   * 
   * @param clazz
   *        - interface, implemented by needed OSGi service.
   * 
   * @return - OSGi service implementation object or null if there is none.
   * 
   * @param <T>
   *        - type of need service interface.
   */
  public static final <T> T fetch(Class<T> clazz) {
    // Under the lock of the registry, as getAll: a miss remembered here after a registration
    // has cleared the cache would hide that service until the next registration change.
    synchronized (services) {
      // A hit holds either the sentinel, an ArrayList of implementations or a single service
      // object.
      Object result = cache.get(clazz);

      if (result != null) {
        if (result == cache) {
          return null;
        } else if (result instanceof ArrayList) {
          // With several implementations the first registered one wins; after it unregisters, the
          // next in the list takes its place.
          return (T) ((ArrayList) result).get(0);
        } else {
          return (T) result;
        }
      }

      result = findService(clazz.getName());

      if (result == null) {
        // Remembering the miss makes repeated lookups of an absent class skip the name rewrite
        // until a registration change clears the cache.
        cache.put(clazz, cache);
        return null;
      }

      cache.put(clazz, result);

      if (result instanceof ArrayList) {
        return (T) ((ArrayList) result).get(0);
      }

      return (T) result;
    }
  }

  /**
   * Use this function to register service on OSGi.
   * Bundle context will be obtained automatically.
   * 
   * @param serviceClass
   *        - service to register.
   */
  public static final <T extends IOSGiService> T register(Class<T> serviceClass) {
    // Returns the started instance only when both the context and the initialization service are
    // present. Otherwise the class is queued and null comes back, and null is also returned when
    // creating or starting it fails.
    return (T) registrator.registerService(serviceClass);
  }

  /**
   * Use this function to register service on OSGi.
   * Bundle context will be obtained automatically.
   * 
   * @param serviceClass
   *        - service to register.
   */
  public static final <T extends IOSGiService> void register(T serviceClass) {
    // Queues the instance only while no context exists. Once a context is set it starts at once,
    // even before the initialization service appears.
    registrator.registerService(serviceClass);
  }

  /**
   * Uses the same cache and fallback lookup as fetch but yields every implementation. It returns
   * null rather than an empty collection when there is none. A single service is wrapped in a new
   * one-element list, while several are returned as the list object stored in the registry itself.
   */
  public static final <T> Collection<T> getAll(Class<T> clazz) {
    synchronized (services) {
      Object result = cache.get(clazz);

      if (result != null) {
        if (result == cache) {
          return null;
        } else if (result instanceof ArrayList) {
          return (Collection<T>) result;
        } else {
          ArrayList<T> list = new ArrayList<>(1);
          list.add((T) result);

          return list;
        }
      }

      result = findService(clazz.getName());

      if (result == null) {
        cache.put(clazz, cache);
        return null;
      }

      cache.put(clazz, result);

      if (result instanceof ArrayList) {
        return (Collection<T>) result;
      }

      ArrayList<T> list = new ArrayList<>(1);
      list.add((T) result);

      return list;
    }
  }

  /**
   * Tries the exact name first, then up to two rewrites. A rewrite applies when the last segment
   * ends with the previous segment in upper case: that suffix is cut and the previous segment
   * dropped. Example: com.x.ui.MenuUI becomes com.x.Menu. A second pass applies the same rule, so
   * com.ab.ui.MenuABUI becomes com.ab.MenuAB and then com.Menu. Each candidate is looked up in
   * services.
   */
  private static Object findService(String name) {
    Object result = services.get(name);

    if (result == null) {
      String[] data = name.split("\\.");

      if (data[data.length - 1].endsWith(data[data.length - 2].toUpperCase())) {
        data[data.length - 1] = data[data.length - 1].substring(0,
                                                                data[data.length - 1].length() - data[data.length - 2].length());
        data[data.length - 2] = null;

        name = constructName(data);
      }

      result = services.get(name);

      if (result == null) {
        data = name.split("\\.");

        if (data.length > 1 && data[data.length - 1].endsWith(data[data.length - 2].toUpperCase())) {
          data[data.length - 1] = data[data.length - 1].substring(0,
                                                                  data[data.length - 1].length() - data[data.length - 2].length());
          data[data.length - 2] = null;

          name = constructName(data);

          result = services.get(name);
        }
      }
    }

    return result;
  }

  /**
   * Joins the non-null segments with dots; nulls are skipped so a dropped segment leaves no double
   * dot. For example, com, x, null, Menu gives com.x.Menu.
   */
  private static String constructName(String[] data) {
    boolean addPoint = false;

    StringBuffer sb = new StringBuffer();

    for (String string : data) {
      if (string != null) {
        if (addPoint) {
          sb.append('.');
        }

        sb.append(string);

        addPoint = true;
      }
    }

    return sb.toString();
  }

  /**
   * A null listenService throws before anything is stored. Under the lock the entry is marked
   * active if every required class already resolves, and it is appended either way. activate() is
   * called after the lock is released, and any exception it throws is printed. The entry is
   * returned as the caller's reference to this registration.
   */
  public static IServiceReference addListener(IRequiredServices requiredServices,
                                              IServiceListener serviceListener,
                                              Class<?> listenService) {
    boolean activate = false;

    if (listenService == null) {
      throw new NullPointerException("listenService can't be null");
    }

    ServiceListenerData serviceListenerData = new ServiceListenerData(serviceListener,
                                                                      requiredServices.getRequiredServices(),
                                                                      listenService);

    synchronized (services) {
      activate = checkActivity(serviceListenerData);

      if (activate) {
        serviceListenerData.setActive(true);
      }

      listeners.add(serviceListenerData);
    }

    if (activate) {
      try {
        serviceListenerData.getServiceListener().activate();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    return serviceListenerData;
  }

  /**
   * Resolves each required class through fetch, which also fills the cache, misses included. An
   * empty class array counts as satisfied, so such a listener activates at once.
   */
  private static boolean checkActivity(ServiceListenerData serviceListenerData) {
    for (Class<?> clazz : serviceListenerData.getClasses()) {
      if (fetch(clazz) == null) {
        return false;
      }
    }

    return true;
  }

  /**
   * Only the first entry whose listener matches is removed, and its deactivate() is not called.
   */
  public static void removeListener(IServiceListener serviceListener, Class<?>... classes) {
    synchronized (services) {
      // Entries are equal by their listener (see ServiceListenerData.equals).
      listeners.remove(new ServiceListenerData(serviceListener, classes, null));
    }
  }

  /**
   * Registers under the lock, then activates newly satisfied listeners outside it, and prints the
   * log last. The first registration of the initialization service flips the flag before anything
   * else, so queued class-based services start now.
   */
  protected static void serviceRegistered(String objectClass, Object service) {
    LinkedList<ServiceListenerData> servicesToNotify = new LinkedList<>();

    StringBuffer sb = new StringBuffer();

    synchronized (services) {

      if (!isLanguageInitialized && IInitializationService.class.getName().equals(objectClass)) {
        isLanguageInitialized = true;

        if (waitingServices.size() > 0) {
          processWaitingServices(context);
        }
      }

      // Cleared before the insert so a remembered miss for this name cannot hide the new service.
      cache.clear();

      Object saved = services.get(objectClass);
      sb.append("Register: ").append(objectClass)
        .append(" = ").append(service == null ? "null" : service.getClass())
        .append("\r\n");

      if (service == null) {
        System.err.println();
      }

      if (objectClass.endsWith("PushSessionManager")) {
        sb.append("");
      }

      // The first service is stored directly. A second turns the value into a list, so A then B
      // gives the list of A and B, and a third is appended to that same list.
      if (saved == null) {
        services.put(objectClass, service);
      } else if (saved instanceof ArrayList) {
        ((ArrayList) saved).add(service);
      } else {
        ArrayList<Object> list = new ArrayList<>();
        list.add(saved);
        list.add(service);
        services.put(objectClass, list);
      }

      // Only inactive listeners are re-checked, since a new registration cannot make an active one
      // lose a class. The newly satisfied ones are marked here and called once the lock is
      // released.
      for (ServiceListenerData serviceListenerData : listeners) {
        if (!serviceListenerData.isActive()) {
          if (checkActivity(serviceListenerData)) {
            serviceListenerData.setActive(true);
            servicesToNotify.add(serviceListenerData);
          }
        }
      }
    }

    for (ServiceListenerData serviceListenerData : servicesToNotify) {
      try {
        serviceListenerData.getServiceListener().activate();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    System.err.print(sb);
  }

  /**
   * Use this method to unregister earlier registered OSGi service.
   * 
   * @param clazz
   *        - interface, implemented by needed OSGi service.
   * @param service
   *        - object instance that implements the service.
   */
  public static <T> void unregisterService(Class<T> clazz, T service) {
    // A null service is ignored. With no context, only the queued pair with the same interface and
    // the same instance is dropped. Otherwise the framework handle is removed and unregistered.
    // The services map and cache are not touched here; they change in serviceUnregistered.
    if (service != null) {
      synchronized (services) {
        if (context == null) {
          waitingRegistrations.remove(new WaitingRegistration(clazz, service));
        } else {
          ServiceRegistration registration = registrationsMapping.remove(new WaitingRegistration(clazz, service));
          if (registration != null) {
            registration.unregister();
          }
        }
      }
    }
  }

  /**
   * Use this function to register service on OSGi.
   * Bundle context will be obtained automatically.
   * 
   * @param clazz
   *        - interface implemented by service.
   * @param service
   *        - service instance.
   * 
   * @param <T>
   *        - type of service & its interface.
   */
  public static <T> void registerService(Class<T> clazz, T service) {
    // Queues the pair while no context exists; otherwise it registers with the framework
    // immediately and keeps the handle for unregisterService.
    registrator.registerService(clazz, service);
  }

  /**
   * Mirrors serviceRegistered. It removes the instance under the lock, re-checks only the active
   * listeners, and calls deactivate() outside the lock on those that lost a required class.
   */
  protected static void serviceUnregistered(String objectClass, Object service) {
    LinkedList<ServiceListenerData> servicesToNotify = new LinkedList<>();

    synchronized (services) {
      cache.clear();

      Object saved = services.get(objectClass);

      if (saved != null) {
        if (saved instanceof ArrayList) {
          ((ArrayList) saved).remove(service);

          // A list left with one entry collapses back to the plain value, so the list of A and B
          // minus B stores A directly, as fetch expects.
          if (((ArrayList) saved).size() == 1) {
            services.put(objectClass, ((ArrayList) saved).get(0));
          }
        } else {
          // With a single stored value the key is removed without comparing that value to the
          // given service.
          services.remove(objectClass);
        }
      }

      for (ServiceListenerData serviceListenerData : listeners) {
        if (serviceListenerData.isActive()) {
          if (!checkActivity(serviceListenerData)) {
            serviceListenerData.setActive(false);
            servicesToNotify.add(serviceListenerData);
          }
        }
      }

    }

    for (ServiceListenerData serviceListenerData : servicesToNotify) {
      try {
        serviceListenerData.getServiceListener().deactivate();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Builds the text report under the lock: registered services sorted by name, then active
   * listeners when asked, then inactive listeners and a dependency analysis whenever any exist.
   * Names are padded to a fixed column with cut. The fetch calls made while building it re-enter
   * the same lock and may fill the cache.
   */
  public static String getDump(boolean showActiveServices, boolean showRegistrations) {
    StringBuffer sb = new StringBuffer();

    synchronized (services) {
      sb.append("--------------------\r\n");
      sb.append("Registered services:\r\n");

      ArrayList<Object[]> list = new ArrayList<>();

      // Entries are copied into pairs and sorted by name, because HashMap iteration order is
      // unspecified.
      for (Map.Entry<String, Object> entry : services.entrySet()) {
        list.add(new Object[] { entry.getKey(), entry.getValue() });
      }

      Collections.sort(list, new Comparator<Object[]>() {
        @Override
        public int compare(Object[] o1, Object[] o2) {
          return ((String) o1[0]).compareTo((String) o2[0]);
        }
      });

      for (Object[] objects : list) {
        if (objects[1] instanceof ArrayList) {
          ArrayList<?> registrations = (ArrayList) objects[1];
          String name = (String) objects[0];
          for (Object object : registrations) {
            sb.append(cut(name)).append(": ");
            sb.append(object.getClass().getName()).append("\r\n");
            // After the first row the name is blanked, so the further implementations print under
            // a 100-space column beneath it.
            name = "";
          }
        } else {
          sb.append(cut((String) objects[0])).append(": ");
          sb.append(objects[1].getClass().getName()).append("\r\n");
        }
      }

      if (showActiveServices) {

        // Gathers each distinct listened service that has at least one active listener, so each
        // appears once as a heading.
        ArrayList<Class<?>> listenServices = new ArrayList<>();

        for (ServiceListenerData serviceListenerData : listeners) {
          if (serviceListenerData.isActive()) {
            if (!listenServices.contains(serviceListenerData.getListenService())) {
              listenServices.add(serviceListenerData.getListenService());
            }
          }
        }

        if (listenServices.size() > 0) {
          sb.append("--------------------\r\n");
          sb.append("Present services:\r\n");

          Collections.sort(listenServices, new Comparator<Class<?>>() {
            @Override
            public int compare(Class<?> o1, Class<?> o2) {
              return o1.getName().compareTo(o2.getName());
            }
          });

          for (Class<?> clazz : listenServices) {
            sb.append(clazz.getName()).append("\r\n");

            // Listener numbers restart at 1 under each listened service.
            int index = 1;

            for (ServiceListenerData serviceListenerData : listeners) {
              if (serviceListenerData.isActive()) {
                if (clazz == serviceListenerData.getListenService()) {
                  sb.append(" `-Listener [" + index++ + "] : active \r\n");

                  for (Class<?> clazz2 : serviceListenerData.getClasses()) {
                    sb.append(cut("   | " + clazz2.getName())).append(": ").append(fetch(clazz2) == null ? "INACTIVE"
                                                                                                           : "active").append("\r\n");
                  }
                }
              }
            }

          }

          sb.append("\r\n");
        }

      }

      // Gathers, for the absent section, each distinct listened service that has at least one
      // inactive listener.
      ArrayList<Class<?>> listenServices = new ArrayList<>();

      for (ServiceListenerData serviceListenerData : listeners) {
        if (!serviceListenerData.isActive()) {
          if (!listenServices.contains(serviceListenerData.getListenService())) {
            listenServices.add(serviceListenerData.getListenService());
          }
        }
      }

      if (listenServices.size() > 0) {

        @SuppressWarnings("unused")
        HashSet<Class<?>> analyseClasses = new HashSet<>();

        sb.append("--------------------\r\n");
        sb.append("Absent services:\r\n");

        Collections.sort(listenServices, new Comparator<Class<?>>() {
          @Override
          public int compare(Class<?> o1, Class<?> o2) {
            return o1.getName().compareTo(o2.getName());
          }
        });

        for (Class<?> clazz : listenServices) {
          sb.append(clazz.getName()).append("\r\n");

          int index = 1;

          for (ServiceListenerData serviceListenerData : listeners) {
            if (!serviceListenerData.isActive()) {
              if (clazz == serviceListenerData.getListenService()) {
                sb.append(" `-Listener [" + index++ + "] : inactive \r\n");

                for (Class<?> clazz2 : serviceListenerData.getClasses()) {
                  boolean isAbsent = fetch(clazz2) == null;

                  sb.append(cut("   | " + clazz2.getName())).append(": ").append(isAbsent ? "INACTIVE"
                                                                                         : "active").append("\r\n");
                }
              }
            }
          }

        }

        sb.append("\r\n");

        // For each inactive listener of each absent service, every missing required class is
        // walked through AnalyseHelper to find which classes no inactive provider advertises.
        // absentServices maps each such class to the services that need it, but only the class
        // names are printed.
        StringBuffer ub = new StringBuffer("Unresolved services analyse:\r\n");

        HashMap<Class<?>, ArrayList<Object>> absentServices = new HashMap<>();

        for (Class<?> clazz : listenServices) {
          for (ServiceListenerData serviceListenerData : listeners) {
            // A helper is built for every listener in the scan. Only inactive listeners of the
            // current service add dependencies, so the others contribute nothing.
            AnalyseHelper analyseHelper = new AnalyseHelper(serviceListenerData.getListenService());

            if (!serviceListenerData.isActive()) {
              if (clazz == serviceListenerData.getListenService()) {
                for (Class<?> clazz2 : serviceListenerData.getClasses()) {
                  boolean isAbsent = fetch(clazz2) == null;
                  if (isAbsent) {
                    try {
                      analyseHelper.addDependency(clazz2);
                    } catch (CyclicDependencyException e) {
                      // The cycle message holds the class path assembled by addDependencyImpl and
                      // is appended after the service name.
                      ub.append("Cyclic dependencies: " + analyseHelper.getService());
                      ub.append(e.getMessage() + "\r\n");
                    }
                  }
                }
              }
            }

            HashMap<Class<?>, Object> unresolvedServices = analyseHelper.getUnresolvedServices();

            for (Class<?> clazz3 : unresolvedServices.keySet()) {
              ArrayList<Object> checkList = absentServices.get(clazz3);

              if (checkList == null) {
                checkList = new ArrayList<>();
                absentServices.put(clazz3, checkList);
              }

              checkList.add(analyseHelper.getService());
            }
          }
        }

        for (Map.Entry<Class<?>, ArrayList<Object>> entry : absentServices.entrySet()) {
          ub.append("  ").append(entry.getKey()).append(":\r\n");
        }

        sb.append(ub.toString());
      }
    }

    return sb.toString();
  }

  /**
   * Groups the inactive services advertised by inactive ProvidedServices listeners by key. One
   * value is stored directly and several become a list, the same single-or-list shape as services.
   */
  private static HashMap<Class<?>, Object> fillAbsent() {
    HashMap<Class<?>, Object> absentClasses = new HashMap<>();

    for (ServiceListenerData serviceListenerData : listeners) {
      if (!serviceListenerData.isActive()) {
        IServiceListener serviceListener = serviceListenerData.getServiceListener();

        if (serviceListener instanceof ProvidedServices) {
          ProvidedServices providedServices = (ProvidedServices) serviceListener;

          HashMap<Class<?>, Class<?>> inactiveServices = providedServices.getInactiveServices();

          for (Map.Entry<Class<?>, Class<?>> service : inactiveServices.entrySet()) {
            Object o = absentClasses.get(service.getKey());

            if (o == null) {
              absentClasses.put(service.getKey(), service.getValue());
            } else if (o instanceof ArrayList) {
              ((ArrayList) o).add(service.getValue());
            } else {
              ArrayList<Class<?>> arrayList = new ArrayList<>();
              arrayList.add((Class<?>) o);
              arrayList.add(service.getValue());
              absentClasses.put(service.getKey(), arrayList);
            }
          }
        }
      }
    }

    return absentClasses;
  }

  /**
   * Pads with spaces and takes exactly 100 characters, so longer names are truncated and the
   * padding literal must hold at least 100 spaces.
   */
  private static String cut(String value) {
    return (value + "                                                                                                                    ").substring(0, 100);
  }

  /**
   * One listener registration: the callback, the classes it needs, the service it is listed under
   * and whether it is active. The active flag is only changed under the services lock. The entry
   * itself is the IServiceReference handed back by addListener.
   */
  private static class ServiceListenerData implements IServiceReference {
    IServiceListener serviceListener;
    Class<?>[] classes;
    Class<?> listenService;
    boolean active = false;

    private ServiceListenerData(IServiceListener serviceListener, Class<?>[] classes, Class<?> listenService) {
      this.serviceListener = serviceListener;
      this.classes = classes;
      this.listenService = listenService;
    }

    public void setActive(boolean active) {
      this.active = active;
    }

    public boolean isActive() {
      return active;
    }

    public Class<?> getListenService() {
      return listenService;
    }

    public Class<?>[] getClasses() {
      return classes;
    }

    public IServiceListener getServiceListener() {
      return serviceListener;
    }

    @Override
    public boolean equals(Object obj) {
      // The required classes and the listened service take no part in equality, so an entry built
      // with any classes matches.
      return ((ServiceListenerData) obj).serviceListener.equals(serviceListener);
    }
  }

  /**
   * An interface and instance pair; it serves both as a queued registration and as the key for its
   * framework handle.
   */
  private static class WaitingRegistration {
    Class<?> clazz;
    Object service;

    private WaitingRegistration(Class<?> clazz, Object service) {
      this.clazz = clazz;
      this.service = service;
    }

    public Class<?> getClazz() {
      return clazz;
    }

    public Object getService() {
      return service;
    }

    @Override
    public int hashCode() {
      // Hashes by class only. This is consistent with equals because equal pairs share the class,
      // and pairs of the same interface are told apart by equals inside a bucket.
      return clazz.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
      // Matches on the interface class and the identity of the service instance.
      // Lookups therefore succeed only with the same interface and the same object.
      return obj instanceof WaitingRegistration && ((WaitingRegistration) obj).getClazz() == getClazz() && ((WaitingRegistration) obj).getService() == getService();
    }
  }

  // --------------------------------------------------------------------------
  // registrators
  // --------------------------------------------------------------------------
  protected static class Registrator {

    /**
     * Queues while no context exists. Otherwise it registers under the interface name with no
     * properties and keeps the returned handle.
     */
    protected <T> void registerService(Class<T> clazz, T service) {
      synchronized (services) {
        if (context == null) {
          waitingRegistrations.add(new WaitingRegistration(clazz, service));
        } else {

          registrationsMapping.put(new WaitingRegistration(clazz, service),
                                   context.registerService(clazz.getName(), service, null));
        }
      }
    }

    /**
     * Waits for both the context and the initialization flag before instantiating through
     * ClassResolver.getObject and starting. For an InstantiationException only its cause is
     * printed. Null is returned when the class was queued or failed.
     */
    protected com.brataza.lib.osgi.utilities.IOSGiService registerService(Class<? extends com.brataza.lib.osgi.utilities.IOSGiService> clazz) {
      synchronized (services) {
        if ((context == null) || !isLanguageInitialized) {
          waitingServices.add(clazz);
        } else {
          try {
            com.brataza.lib.osgi.utilities.IOSGiService service = com.brataza.util.ClassResolver.getObject(clazz);
            service.start(context);
            return service;
          } catch (InstantiationException e) {
            System.err.println("ERROR: " + clazz);
            e.getCause().printStackTrace();
          } catch (Exception e) {
            System.err.println("ERROR:  " + clazz);
            e.printStackTrace();
          }
        }
      }

      return null;
    }

    /**
     * Checks only the context, so an instance can start before initialization. Queued instances,
     * however, start only from processWaitingServices, which requires the flag.
     */
    protected void registerService(com.brataza.lib.osgi.utilities.IOSGiService service) {
      synchronized (services) {
        if (context == null) {
          waitingServices.add(service);
        } else {
          try {
            service.start(context);
          } catch (InstantiationException e) {
            e.getCause().printStackTrace();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * Traces, for one listened service, why its missing classes stay missing. dependencies maps each
   * visited class to "???" when no inactive provider advertises it, or else to the list of
   * provider entries. getUnresolvedServices keeps only the "???" entries.
   */
  private static class AnalyseHelper {

    Class<?> service;
    HashMap<Class<?>, Object> dependencies = new HashMap<>();

    private AnalyseHelper(Class<?> service) {
      this.service = service;
    }

    public void addDependency(Class<?> clazz) throws CyclicDependencyException {
      addDependencyImpl(clazz);
    }

    public HashMap<Class<?>, Object> getUnresolvedServices() {
      HashMap<Class<?>, Object> result = new HashMap<>();

      for (java.util.Map.Entry<Class<?>, Object> entry : dependencies.entrySet()) {
        if (entry.getValue() instanceof String) {
          result.put(entry.getKey(), entry.getValue());
        }
      }

      return result;
    }

    /**
     * Reaching the root service throws. A class already in the map returns at once, and because it
     * is stored before recursing, a cycle that avoids the root, such as A to B to A, ends there
     * instead of recursing forever. Each enclosing level rethrows with the name of the class whose
     * walk failed appended. For example, if the root S needs A, A's provider needs B and B's
     * provider needs S, the message lines are S, S, B.
     */
    private void addDependencyImpl(Class<?> clazz) throws CyclicDependencyException {
      if (clazz == service) {
        throw new CyclicDependencyException(clazz.getName());
      }

      if (dependencies.containsKey(clazz)) {
        return;
      }

      List<ServiceListenerData> implementations = findImplemnetation(clazz);

      if (implementations.size() == 0) {
        dependencies.put(clazz, "???");
      } else {
        dependencies.put(clazz, implementations);

        for (ServiceListenerData serviceListenerData : implementations) {
          for (Class<?> clazz2 : serviceListenerData.getClasses()) {
            boolean isAbsent = fetch(clazz2) == null;

            if (isAbsent) {
              try {
                addDependencyImpl(clazz2);
              } catch (CyclicDependencyException e) {
                throw new CyclicDependencyException(e.getMessage() + "\r\n" + clazz2.getName());
              }
            }
          }
        }

      }

    }

    /**
     * Collects inactive ProvidedServices listeners whose inactive-service map has the class as a
     * key; since keys are unique, each listener appears at most once.
     */
    private List<ServiceListenerData> findImplemnetation(Class<?> clazz) {
      ArrayList<ServiceListenerData> result = new ArrayList<>();

      for (ServiceListenerData serviceListenerData : listeners) {
        if (!serviceListenerData.isActive()) {
          IServiceListener serviceListener = serviceListenerData.getServiceListener();

          if (serviceListener instanceof ProvidedServices) {
            ProvidedServices providedServices = (ProvidedServices) serviceListener;

            HashMap<Class<?>, Class<?>> inactiveServices = providedServices.getInactiveServices();

            for (Map.Entry<Class<?>, Class<?>> service : inactiveServices.entrySet()) {
              if (clazz == service.getKey()) {
                result.add(serviceListenerData);
              }
            }
          }
        }
      }

      return result;
    }

    @Override
    public int hashCode() {
      return super.hashCode();
    }

    public Class<?> getService() {
      return service;
    }

    @Override
    public boolean equals(Object obj) {
      return obj instanceof AnalyseHelper && ((AnalyseHelper) obj).getService() == service;
    }
  }

  /**
   * A checked exception whose message carries the cycle path; it is thrown and caught only within
   * this class.
   */
  private static class CyclicDependencyException extends Exception {
    private CyclicDependencyException(String message) {
      super(message);
    }
  }
}

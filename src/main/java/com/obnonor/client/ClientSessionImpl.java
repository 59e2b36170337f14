/*
 * Builds and holds the parts of one client. Init creates the document and UI handlers, the MCO and
 * named containers, the log provider and the request service, most of them given this session, and
 * then loads plugins. Start fetches the page named by the initialPage parameter, and destroy
 * unloads logging and clears the panel. Init must run first, since every getter returns null until
 * it has. Failures while registering logging, loading plugins and starting are logged through
 * handleException, not thrown. An MCO lookup falls back from the session's own container to a
 * "globals" container, which is held statically and shared by every session of the JVM.
 */
package com.obnonor.client;

import com.obnonor.client.applet.ClientPanel;
import com.obnonor.client.containers.ContextContainerManager;
import com.obnonor.client.displayservice.DisplayService;
import com.obnonor.client.log.DialogLogConsumer;
import com.obnonor.client.mco.Container;
import com.obnonor.client.mco.McoContainer;
import com.obnonor.client.netservice.RequestService;
import com.obnonor.client.netservice.impl.RequestServiceImpl;
import com.obnonor.client.plugin.Plugin;
import com.obnonor.client.plugin.PluginFile;
import com.obnonor.client.xml.DocumentHandler;
import com.obnonor.client.xml.UiContentHandler;
import com.obnonor.util.LogEvent;
import com.obnonor.util.LogFactory;
import com.obnonor.util.LogProvider;
import com.obnonor.xml.DocumentRegistry;

import java.awt.EventQueue;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import unnamed.NetServiceContext;
import unnamed.aa;

/**
 * A client session: the documents, the UI, the net service, the MCOs and the log of one client.
 */
public class ClientSessionImpl implements ClientSession {

    /**
     * Resource name searched across the loader's class path; each file found lists plugin class
     * names, one per line.
     */
    private static final String PLUGIN_FILE = "META-INF/services/com.obnonor.client.plugin.Plugin";

    /** The MCO container of the "globals" context, shared by every session of the JVM. */
    private static McoContainer s_globals;

    private ClientPanel _panel;
    /**
     * getParameter casts each value to String, so only strings may be stored here.
     */
    private Hashtable _params;
    /**
     * Searched for plugin files and handed to the instance factory and the net service context.
     */
    private ClassLoader _loader;

    private DocumentHandler _documentHandler;
    private UiContentHandler _uiContentHandler;
    private aa _displayManager;
    private UiUpdateQueue _uiUpdateQueue;
    private LogProvider _logProvider;
    private RequestServiceImpl _requestService;
    private EventHandler _eventHandler;
    private McoContainer _mcoContainer;
    private Container _systemContainer;
    private Hashtable _containers;
    private InstanceFactory _instanceFactory;
    private ContextContainerManager _contextContainerManager;

    /** params: the client parameters; loader: the class loader of the application's classes. */
    public ClientSessionImpl(ClientPanel panel, Hashtable params, ClassLoader loader) {
        _panel = panel;
        _params = params;
        _loader = loader;
    }

    /** Makes the parts, loads the plugins. */
    public void init() {
        _documentHandler = new DocumentHandler(this);
        _displayManager = new aa(this);
        _uiUpdateQueue = new UiUpdateQueue();
        _eventHandler = new EventHandler(this);
        _mcoContainer = new McoContainer(this);
        _systemContainer = new Container(this);
        _containers = new Hashtable();
        _instanceFactory = new InstanceFactory(_loader);
        _contextContainerManager = new ContextContainerManager();
        _uiContentHandler = new UiContentHandler(this);
        // Created before the net service context and the registration, because both take it;
        // created later, they would get null.
        _logProvider = new LogProvider();
        _requestService = new RequestServiceImpl(new NetServiceContext(this, _loader, _logProvider));
        registerLogProvider();

        // Added before plugins load, so a plugin failure that handleException logs already has
        // this consumer to reach.
        DialogLogConsumer dialogLogConsumer = new DialogLogConsumer();
        dialogLogConsumer.init(this);
        _logProvider.addLogConsumer(dialogLogConsumer);

        loadPlugins();
    }

    /** The log provider serves the creating thread and the AWT event thread. */
    private void registerLogProvider() {
        Runnable register = new Runnable() {
            public void run() {
                LogFactory.addLogProvider(Thread.currentThread(), _logProvider);
            }
        };
        // The provider is first registered for the calling thread. If that thread is not the AWT
        // event thread, it is registered again on the event thread, and this waits for that to
        // finish. Called on the event thread, the single run covers both.
        register.run();
        if (!EventQueue.isDispatchThread()) {
            try {
                EventQueue.invokeAndWait(register);
            } catch (Exception e) {
                // invokeAndWait may throw InterruptedException or InvocationTargetException;
                // either is only logged, and the event thread may then stay unregistered.
                handleException(0, e);
            }
        }
    }

    /** Each class listed in a plugin file of the class path gets pluginLoaded. */
    private void loadPlugins() {
        try {
            // getResources yields one URL for each matching file across the class path, so several
            // jars can each add plugins.
            for (Enumeration files = _loader.getResources(PLUGIN_FILE); files.hasMoreElements();) {
                URL file = (URL) files.nextElement();
                BufferedReader reader = new BufferedReader(new InputStreamReader(file.openStream(), "UTF-8"));
                try {
                    for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                        String className = line.trim();
                        // After trimming, blank lines and lines starting with # are skipped; a
                        // class listed twice is instantiated twice.
                        if (className.length() > 0 && !className.startsWith("#")) {
                            loadPlugin(className, file);
                        }
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (Exception e) {
            // An I/O failure on one file ends the loop, so later files are not read; plugins
            // already loaded stay loaded.
            handleException(0, e);
        }
    }

    /**
     * A class that cannot be found or built, or that is not a Plugin (ClassCastException), is
     * logged and skipped, and the next one is still loaded.
     */
    private void loadPlugin(String className, URL file) {
        try {
            ((Plugin) _instanceFactory.createInstance(className)).pluginLoaded(this, new PluginFile(file));
        } catch (Exception e) {
            handleException(0, e);
        }
    }

    /** Loads the initial page. */
    public void start() {
        try {
            // Without an initialPage parameter, null is passed on; any failure of the retrieval is
            // logged, not thrown.
            _requestService.retrieveAndProcess(getParameter("initialPage"));
        } catch (Exception e) {
            handleException(0, e);
        }
    }

    /** Log consumers unloaded, UI removed. */
    public void destroy() {
        // Consumers are unloaded first; passing null to showRootPane then removes the pane shown.
        _logProvider.unload();
        _panel.showRootPane(null);
    }

    public ClientPanel getClientPanel() {
        return _panel;
    }

    public ClassLoader getClassLoader() {
        return _loader;
    }

    public LogProvider getLogProvider() {
        return _logProvider;
    }

    public aa getDisplayManager() {
        return _displayManager;
    }

    /** Logs the throwable as type 4 (the error dialog shows it). */
    public void handleException(int code, Throwable t) {
        _logProvider.log(new LogEvent(LogEvent.EXCEPTION, "ClientSession", null, t));
    }

    public ContextContainerManager getContextContainerManager() {
        return _contextContainerManager;
    }

    /** contextId null: this session's MCO container; "globals": the one shared by every session. */
    public Container getContainerFromContext(String contextId, String type) {
        if (contextId == null) {
            return _mcoContainer;
        }
        // Any context id other than "globals" yields null.
        if (!_contextContainerManager.contextExists(contextId)) {
            return null;
        }
        // Locks on the class because the field is static and sessions on different threads may ask
        // at once.
        synchronized (ClientSessionImpl.class) {
            // the session that first needs it makes it, and binds the global MCOs to itself
            if (s_globals == null) {
                s_globals = new McoContainer(this);
            }
            return s_globals;
        }
    }

    public InstanceFactory getInstanceFactory() {
        return _instanceFactory;
    }

    public RequestService getRequestService() {
        return _requestService;
    }

    public DisplayService getDisplayService() {
        return _displayManager;
    }

    public DocumentRegistry getDocumentRegistry() {
        return _documentHandler;
    }

    public UiContentHandler getUiContentHandler() {
        return _uiContentHandler;
    }

    public McoContainer getMcoContainer() {
        return _mcoContainer;
    }

    public UiUpdateQueue getUiUpdateQueue() {
        return _uiUpdateQueue;
    }

    public EventHandler getEventHandler() {
        return _eventHandler;
    }

    public String getParameter(String name) {
        // A non-string value stored under the name throws ClassCastException; an absent name gives
        // null.
        return (String) _params.get(name);
    }

    public void addContainer(String name, Container container) {
        // A repeated name replaces the earlier container; a null name or container throws
        // NullPointerException.
        _containers.put(name, container);
    }

    public Container getContainer(String name) {
        return (Container) _containers.get(name);
    }

    public Container getSystemContainer() {
        return _systemContainer;
    }
}

/*
 * Drives the library end to end on one thread. It builds a mock servlet container with a root
 * Spring context and the Spring MVC, Struts and WebWork dispatchers, then loads a paged master
 * dataset of departments and a filtered detail dataset of employees. Next it sends RPC and update
 * calls through each adapter, or straight to the Dorado controller. The static servlet context,
 * the dispatchers and one shared view model carry state from step to step, so setup must come
 * first and each update sees the records the earlier steps changed.
 */
package org.valvivik.example;

import java.io.StringWriter;
import java.util.Iterator;

import javax.servlet.ServletContextEvent;

import org.apache.struts.action.ActionServlet;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockFilterConfig;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.servlet.DispatcherServlet;
import org.valvivik.utils.SpringUtils;
import org.valvivik.view.dorado.ValvivikDataset;
import org.valvivik.view.dorado.action.ValvivikController;
import org.valvivik.view.dorado.control.ValvivikRPCCommand;
import org.valvivik.view.dorado.control.ValvivikRPCCommandOutputter;
import org.valvivik.view.dorado.control.ValvivikUpdateCommand;
import org.valvivik.view.dorado.control.ValvivikUpdateCommandOutputter;

import com.bstek.dorado.action.Action;
import com.bstek.dorado.common.DoradoContext;
import com.bstek.dorado.common.HttpDoradoContext;
import com.bstek.dorado.data.Record;
import com.bstek.dorado.data.RecordWrapper;
import com.bstek.dorado.utils.variant.VariantSet;
import com.bstek.dorado.view.ViewModel;
import com.bstek.dorado.view.data.MasterDetailLink;
import com.bstek.dorado.view.rpc.BaseRPCHandler;
import com.bstek.dorado.view.rpc.RPCHandler;
import com.bstek.dorado.view.rpc.RPCHelper;
import com.opensymphony.webwork.dispatcher.FilterDispatcher;

/**
 * Runs every job of the library in its hosts: Spring's servlet mocks stand in for the servlet
 * container, and the Dorado 5 stand-in of stubs/ for Dorado.
 */
public class Main {
	/**
	 * Each index is the adapter number passed to call: it picks the label, the path suffix and the
	 * dispatch branch there, with 0 for Spring MVC through 3 for the Dorado controller.
	 */
	private static final String[] ADAPTERS = { "Spring MVC", "Struts", "WebWork", "Dorado controller" };

	/**
	 * Resource paths such as /WEB-INF/struts-config.xml resolve under the classpath folder webapp.
	 */
	private static MockServletContext servletContext = new MockServletContext("classpath:webapp");
	private static DispatcherServlet dispatcherServlet = new DispatcherServlet();
	private static ActionServlet actionServlet = new ActionServlet();
	private static FilterDispatcher filterDispatcher = new FilterDispatcher();

	public static void main(String[] args) throws Throwable {
		// 1. The container, with the root Spring context and each framework's dispatcher
		servletContext.addInitParameter("contextConfigLocation", "classpath:applicationContext.xml");
		// Publishes the root context as a servlet context attribute; the next line fails with
		// IllegalStateException if it is missing.
		new ContextLoaderListener().contextInitialized(new ServletContextEvent(servletContext));
		WebApplicationContext context = WebApplicationContextUtils.getRequiredWebApplicationContext(servletContext);
		MockServletConfig config = new MockServletConfig(servletContext, "spring");
		// Makes the DispatcherServlet use the root context stored under that attribute instead of
		// building its own.
		config.addInitParameter("contextAttribute", WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE);
		dispatcherServlet.init(config);
		config = new MockServletConfig(servletContext, "action");
		config.addInitParameter("config", "/WEB-INF/struts-config.xml");
		actionServlet.init(config);
		filterDispatcher.init(new MockFilterConfig(servletContext, "webwork"));

		// 2. Dataset load, outside a request
		System.out.println("== Dataset load");
		// Registered before any load, since the datasets name their providers as beans of this
		// context.
		SpringUtils.registerBeanFactory(context);
		ViewModel viewModel = new ViewModel();
		ValvivikDataset departments = dataset(viewModel, "departments", "departmentProvider");
		// Department records convert to Department beans, which StaffResolver casts to; employees
		// sets no class, so its records are Maps.
		departments.setObjectClazz(Department.class.getName());
		// With three departments, page 1 holds Sales and Research, and the provider reports a
		// record count of 3.
		departments.setPageSize(2);
		ValvivikDataset employees = dataset(viewModel, "employees", "employeeProvider");
		// Calls EmployeeProvider.findBySalary instead of the default execute.
		employees.setMethod("findBySalary");
		// The provider adds Ann (4200) and Cid (5100), skips Bob (2800), and writes found back
		// into these parameters.
		employees.parameters().setValue("minSalary", new Integer(3000));
		// Makes employees the detail of departments, so StaffResolver can reach each department's
		// employees and the sales record below can take detail records.
		new MasterDetailLink(departments, employees);
		departments.load();
		employees.load();
		print(departments);
		print(employees);
		System.out.println("employees found: " + employees.parameters().getString("found"));
		try {
			// A dataset without a dataProvider must fail with IllegalArgumentException; a load
			// that succeeds is turned into a failure on the next line, and any other exception
			// leaves main.
			dataset(new ViewModel(), "broken", null).load();
			throw new IllegalStateException("a dataset with no dataProvider loaded");
		} catch (IllegalArgumentException ex) {
			System.out.println("dataset with no dataProvider: " + ex.getMessage());
		}

		// 3. RPC through each adapter
		System.out.println("== RPC");
		// With a = 6 and b = 7, even adapters call execute and get sum 13, and odd ones call
		// multiply and get product 42.
		for (int adapter = 0; adapter < ADAPTERS.length; adapter++)
			call(adapter, "rpc", "calcResolver", adapter % 2 == 0 ? null : "multiply", viewModel, true);
		// An unknown resolver must still run through the adapter, but must end with an error.
		call(0, "rpc", "noSuchResolver", null, viewModel, false);

		// 4. Update through each adapter, one change each
		System.out.println("== Update");
		// Both records are taken before any change, from page 1 in load order.
		Record sales = departments.recordSet().getFirstWrapper().getRecord();
		Record research = departments.recordSet().getFirstWrapper().getNext().getRecord();
		// The first change keeps a copy of the record as its old record and marks it modified;
		// each update below carries one kind of change through a different adapter.
		sales.setValue("name", "Sales East");
		update(0, viewModel, departments);
		Record legal = departments.insertRecord();
		legal.setValue("id", new Integer(4));
		legal.setValue("name", "Legal");
		legal.setValue("budget", new Integer(200));
		update(1, viewModel, departments);
		departments.deleteRecord(research);
		update(2, viewModel, departments);
		Record dan = employees.insertRecord();
		dan.setValue("name", "Dan");
		dan.setValue("departmentId", sales.getValue("id"));
		dan.setValue("salary", new Integer(3900));
		// insertRecord only put Dan in the employees dataset; this also lists Dan among the Sales
		// record's own employees, which is where StaffResolver looks.
		sales.getDetailRecords("employees").addRecord(dan);
		update(3, viewModel, departments);
		// Shows the static lists as StaffResolver left them after the four updates.
		System.out.println("departments now: " + DepartmentProvider.departments);
		System.out.println("employees now: " + EmployeeProvider.employees);

		// 5. Commands and their end sections
		System.out.println("== Commands");
		ValvivikRPCCommand rpcCommand = new ValvivikRPCCommand(viewModel, "calc");
		rpcCommand.setResolver("calcResolver");
		ValvivikUpdateCommand updateCommand = new ValvivikUpdateCommand(viewModel, "save");
		updateCommand.setResolver("staffResolver");
		StringWriter out = new StringWriter();
		new ValvivikRPCCommandOutputter().doOutputEndSection(out, rpcCommand, null);
		new ValvivikUpdateCommandOutputter().doOutputEndSection(out, updateCommand, null);
		System.out.print(out);
	}

	/**
	 * Adds the dataset to the view model under its id; a null dataProvider is stored as given, for
	 * the failing case above.
	 */
	private static ValvivikDataset dataset(ViewModel viewModel, String id, String dataProvider) {
		ValvivikDataset dataset = new ValvivikDataset();
		dataset.setId(id);
		dataset.setDataProvider(dataProvider);
		viewModel.addDataset(dataset);
		return dataset;
	}

	/**
	 * The state shown is the record's number: 0 unchanged, 1 new, 2 deleted, 3 modified.
	 */
	private static void print(ValvivikDataset dataset) {
		System.out.println(dataset.getId() + ": page count " + dataset.getPageCount() + ", record count "
				+ dataset.getPossibleRecordCount());
		for (RecordWrapper wrapper = dataset.recordSet().getFirstWrapper(); wrapper != null; wrapper = wrapper.getNext())
			System.out.println("  " + wrapper.getRecord().toDO() + " state " + wrapper.getRecord().getState());
	}

	/**
	 * Prints the resolver's report from the out parameter seen, then the departments as they stand
	 * after the call.
	 */
	private static void update(int adapter, ViewModel viewModel, ValvivikDataset departments) throws Throwable {
		BaseRPCHandler handler = call(adapter, "update", "staffResolver", null, viewModel, true);
		System.out.print(handler.outParameters().getString("seen"));
		System.out.println("after the call:");
		print(departments);
	}

	/**
	 * Sends one call through the adapter, as Dorado sends it, and prints what its handler holds
	 * afterwards; fails unless the call ran through the adapter and, where expected, succeeded.
	 */
	private static BaseRPCHandler call(int adapter, String action, String resolver, String method,
			ViewModel viewModel, boolean succeeds) throws Throwable {
		// For example, adapter 1 with "update" gives "/update.do", and adapter 2 with "rpc" gives
		// "/rpc.action".
		String path = "/" + action + new String[] { ".spring", ".do", ".action", ".d" }[adapter];
		MockHttpServletRequest request = new MockHttpServletRequest(servletContext, "POST", path);
		// The constructor sets only the request URI, so the servlet path is set as well for
		// dispatchers that match on it.
		request.setServletPath(path);
		request.addParameter("resolver", resolver);
		// Set before the handler is fetched and the request dispatched, and cleared afterwards, so
		// each call gets a context built on its own request.
		DoradoContext.setContext(new HttpDoradoContext(request));
		BaseRPCHandler handler = RPCHelper.getBaseHandler(request);
		// A null method means the resolver's execute, as the printout shows.
		handler.setMethod(method);
		handler.setViewModel(viewModel);
		handler.parameters().setValue("a", new Integer(6));
		handler.parameters().setValue("b", new Integer(7));
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The Dorado controller has no servlet here, so doRpc or doUpdate is called directly
		// according to the action.
		if (adapter == 0)
			dispatcherServlet.service(request, response);
		else if (adapter == 1)
			actionServlet.service(request, response);
		else if (adapter == 2)
			filterDispatcher.doFilter(request, response, new MockFilterChain());
		else if (action.equals("rpc"))
			new ValvivikController().doRpc(new Action(), request, response);
		else
			new ValvivikController().doUpdate(new Action(), request, response);
		DoradoContext.setContext(null);

		System.out.println(ADAPTERS[adapter] + " " + path + " " + resolver + "." + (method == null ? "execute" : method)
				+ ": out " + names(handler.outParameters()) + ", error " + handler.getError() + ", executed "
				+ handler.isExecuted() + ", no forward " + RPCHandler.isNoForward(request));
		// A call passes only if it executed, set the no-forward flag on the request, and has an
		// error exactly when it is expected to fail; the response status helps explain a failure.
		if (!handler.isExecuted() || !RPCHandler.isNoForward(request) || (handler.getError() == null) != succeeds)
			throw new IllegalStateException(ADAPTERS[adapter] + " " + path + " failed, status " + response.getStatus());
		return handler;
	}

	/**
	 * Leaves out seen, which update prints in full on its own lines.
	 */
	private static String names(VariantSet values) {
		StringBuffer buffer = new StringBuffer("{");
		for (Iterator iter = values.names().iterator(); iter.hasNext();) {
			String name = (String) iter.next();
			if (!name.equals("seen"))
				buffer.append(name + "=" + values.getValue(name) + (iter.hasNext() ? " " : ""));
		}
		return buffer.append("}").toString();
	}
}

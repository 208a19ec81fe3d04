// DTH4: the client side of the tables' links and selection inputs without AJAX.
function runOnsubmit(element) {
	return true;
}

// Posts the table's form with the action in the action input and the handler in "wh".
function doTbl(formName, actionName, action, anchor, handler, handlerName) {
	var form = document.forms[formName];
	drSetField(form, actionName, action);
	if (handlerName) {
		drSetField(form, handlerName, handler);
	}
	form.submit();
	return false;
}

function drSetField(form, name, value) {
	var field = form.elements[name];
	if (!field) {
		field = document.createElement("input");
		field.type = "hidden";
		field.name = name;
		form.appendChild(field);
	}
	field.value = value;
}

// Selection inputs keep their state until the form is posted.
function doTgl(input) {
	return true;
}

function doRTgl(input) {
	return true;
}

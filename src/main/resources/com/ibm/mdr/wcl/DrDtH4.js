// DTH4: the client side of the tables' links, selection inputs and scroll bars without AJAX.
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

// Virtual scrolling: a bar's position, in view widths (heights) of the bar, is the first shown
// column (row) over the view size. The bar keeps its size; its frame takes the bar's HRATIO
// (VRATIO) times that size, so it scrolls.
function setScrollLeft(barId, ratio) {
	var bar = document.getElementById(barId);
	bar.style.width = bar.clientWidth + "px";
	document.getElementById(bar.getAttribute("HFRAMEID")).style.width = bar.clientWidth * bar.getAttribute("HRATIO") + "px";
	bar.scrollLeft = (bar.drRatio = parseFloat(ratio)) * bar.clientWidth;
}

// The vertical bar is as high as the table's data (ddId).
function setScrollTop(barId, ratio, ddId) {
	var bar = document.getElementById(barId);
	bar.style.height = document.getElementById(ddId).offsetHeight + "px";
	document.getElementById(bar.getAttribute("VFRAMEID")).style.height = bar.clientHeight * bar.getAttribute("VRATIO") + "px";
	bar.scrollTop = (bar.drRatio = parseFloat(ratio)) * bar.clientHeight;
}

function hScrollFire(formName, barId, scrollLeft, fieldName, viewColumns, event) {
	drScrollFire(formName, barId, scrollLeft / document.getElementById(barId).clientWidth, fieldName, viewColumns);
}

function vScrollFire(formName, barId, scrollTop, fieldName, viewRows, ddId, event) {
	drScrollFire(formName, barId, scrollTop / document.getElementById(barId).clientHeight, fieldName, viewRows);
}

// Posts the table's form with the first column (row) of the bar's position when it is not the shown one,
// once the bar has rested for a moment: a browser that fires onscroll all through a drag posts once.
function drScrollFire(formName, barId, ratio, fieldName, viewSize) {
	var bar = document.getElementById(barId);
	var first = Math.round(ratio * viewSize);
	clearTimeout(bar.drTimer);
	if (first != Math.round(bar.drRatio * viewSize)) {
		bar.drTimer = setTimeout(function() {
			var form = document.forms[formName];
			drSetField(form, fieldName, first);
			form.submit();
		}, 300);
	}
}
